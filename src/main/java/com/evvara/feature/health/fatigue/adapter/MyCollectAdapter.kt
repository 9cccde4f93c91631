/*
 * Binds saved music items into rows showing a cover, every label, a corner badge and the name.
 * Taps on the play button are registered for child-click handling separately from the row, and
 * each bind builds a new LabelsAdapter for the nested list.
 */
package com.evvara.feature.health.fatigue.adapter

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import androidx.core.view.isVisible
import com.evvara.common.network.entity.BasicResponse
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ItemMyCollectBinding

class MyCollectAdapter :
    BaseAdapter<BasicResponse.MusicItemBean, ItemMyCollectBinding>(ItemMyCollectBinding::inflate) {

    init {
        // The play button's id is registered with the base adapter's child-click ids in the
        // constructor, before any row is bound.
        addChildClickViewIds(R.id.ivPlay)
    }

    override fun convert(
        holder: BaseViewHolder<ItemMyCollectBinding>,
        item: BasicResponse.MusicItemBean
    ) {
        ImageUtil.load(holder.binding.ivCover, item.cover)

        if (item.listLabel.isNullOrEmpty()) {
            holder.binding.labelsView.isVisible = false
        } else {
            holder.binding.labelsView.isVisible = true
            val labels = mutableListOf<String>()
            // Unlike the breath-training rows, every comma-separated label is shown, so "a,b,c,d"
            // gives four labels.
            labels += item.listLabel!!.split(",")
            holder.binding.labelsView.adapter = LabelsAdapter(labels)
        }

        // Pass touches on the label list through to the item view
        holder.binding.labelsView.setOnTouchListener { view: View?, motionEvent: MotionEvent? ->
            holder.binding.root.onTouchEvent(motionEvent)
        }

        val tvType = holder.binding.tvType

        // A non-empty cornerMark always takes priority over the member badge, which appears only
        // when memberEnable is 1.
        if (item.cornerMark.isNullOrEmpty() && item.memberEnable == 1) {
            tvType.visibility = View.VISIBLE
            tvType.text = tvType.context?.getString(R.string.tip_21_0517_01)
            tvType.setTextColor(Color.parseColor("#FFAF6800"))
            tvType.setBackgroundResource(R.drawable.bg_shape_vip)
        } else {
            // Both branches reset text, color and background so recycled rows don't keep the
            // previous item's styling.
            tvType.visibility = if (item.cornerMark.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            tvType.text = item.cornerMark
            tvType.setTextColor(tvType.context!!.getColor(R.color.white))
            tvType.setBackgroundResource(R.drawable.bg_shape_new)
        }

        holder.binding.tvName.text = item.name
    }
}
