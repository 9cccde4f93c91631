package com.evvara.health.view.adapter

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvara.common.network.entity.BasicResponse
import com.hh.hts.R

/** The region picker's list: each country's flag and name, with a check mark on the selected one. */
class SelectCountryAdapter :
    BaseQuickAdapter<BasicResponse.CountryModel, BaseViewHolder>(R.layout.item_select_country) {

    /** The selected row, -1 when none. */
    var selectedIndex = -1
        private set

    /** Takes a read-only list too (a copy). */
    @JvmName("setNewList")
    fun setNewInstance(list: List<BasicResponse.CountryModel>?) = super.setNewInstance(list?.toMutableList())

    /** Moves the check mark to position (-1 clears it). */
    fun setSelect(position: Int) {
        val old = selectedIndex
        selectedIndex = position
        if (old in data.indices) notifyItemChanged(old)
        if (position in data.indices) notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: BasicResponse.CountryModel) {
        holder.setText(R.id.tv_name, item.locale)
        getNationalFlag(item.areaId, holder.getView(R.id.iv_flag))
        holder.setImageResource(
            R.id.iv_select,
            if (holder.layoutPosition == selectedIndex) R.drawable.ic_select_show else R.drawable.ic_select_hide
        )
    }

    /** Draws the flag of the listed country with areaId (the emoji of its ISO code); clears the view when it is not listed. */
    fun getNationalFlag(areaId: Int, view: ImageView) {
        val code = data.firstOrNull { it.areaId == areaId }?.code?.uppercase()
        if (code == null || code.length != 2) {
            view.setImageDrawable(null)
            return
        }
        val flag = code.map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawText(flag, 32f, 40f, Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 40f
            textAlign = Paint.Align.CENTER
        })
        view.setImageBitmap(bitmap)
        view.contentDescription = code
    }
}
