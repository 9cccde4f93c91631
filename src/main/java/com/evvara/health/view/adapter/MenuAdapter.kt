/*
 * Renders home menu entries with their label and, for recognised jumpParam codes, a background
 * drawable on the child layout. The base adapter receives a mutable copy of the constructor list.
 * The list property keeps the list as passed in, so changes made through the adapter's data do not
 * show up in it.
 */
package com.evvara.health.view.adapter

import android.graphics.drawable.Drawable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvara.common.network.entity.other.HomeMenuEntity
import com.evvara.health.R

class MenuAdapter(list: List<HomeMenuEntity>) : BaseQuickAdapter<HomeMenuEntity, BaseViewHolder>(R.layout.item_menu, list.toMutableList()) {

    var list: List<HomeMenuEntity>

    override fun convert(helper: BaseViewHolder, item: HomeMenuEntity) {
        helper.setText(R.id.tv_menu_label, item.menuName)

        // Several codes share one drawable, such as "14" through "17" and "30"; any other code
        // yields null.
        val dra: Drawable? = when (item.jumpParam) {
            "1" -> {
                ContextCompat.getDrawable(context, R.drawable.icon_me_and_ta)
            }
            "28" -> {
                ContextCompat.getDrawable(context, R.drawable.icon_report_page)
            }
            "14","15","16","17","30" -> {
                ContextCompat.getDrawable(context, R.drawable.icon_sport_val)
            }
            "13" -> {
                ContextCompat.getDrawable(context, R.drawable.icon_waring_report)
            }
            else -> {
                null
            }
        }
        // On null the background is left untouched, so a recycled row keeps whatever background it
        // already had.
        if (dra!=null)helper.getView<ConstraintLayout>(R.id.rl_child).background=dra
    }

    init {
        this.list = list
    }
}
