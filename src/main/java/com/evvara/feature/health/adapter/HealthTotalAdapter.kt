/*
 * Shows one row per HealthTotalTitleBean, with its timestamp printed as yyyy-MM. When the row is
 * expanded, it fills a nested HealthDetailAdapter with the bean's detailList. Both the arrow icon
 * and the nested list's visibility follow isExpanded. Clicks on nested rows are sent to the
 * listener stored through setOnItemChildClickListener.
 */
package com.evvara.feature.health.adapter

import androidx.core.view.isVisible
import com.evvara.common.utils.DateUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.evvara.feature.health.bean.HealthTotalContentBean
import com.evvara.feature.health.bean.HealthTotalTitleBean
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.AdapterHealthTotalItemBinding

class HealthTotalAdapter(var isShowArrow: Boolean = true) :
    BaseAdapter<HealthTotalTitleBean, AdapterHealthTotalItemBinding>(
        AdapterHealthTotalItemBinding::inflate
    ) {

    override fun convert(
        holder: BaseViewHolder<AdapterHealthTotalItemBinding>,
        item: HealthTotalTitleBean
    ) {
        // timeStamp is in seconds, so multiplying by 1000 gives milliseconds. For example,
        // 1700000000 becomes 1700000000000.
        val unitString = DateUtil.toString(item.timeStamp * 1000, "yyyy-MM")
        holder.binding.title.text = unitString

        holder.binding.right.setImageResource(
            if (item.isExpanded) R.drawable.ic_arrowgrey_top
            else R.drawable.ic_arrowgrey_bottom
        )
        holder.binding.recyclerview.isVisible = item.isExpanded
        // Reuses the nested adapter already attached to a recycled row, or else creates one with
        // the current isShowArrow. A reused adapter keeps the flag it was built with.
        if (item.isExpanded) {
            (holder.binding.recyclerview.adapter as HealthDetailAdapter? ?: HealthDetailAdapter(
                isShowArrow
            )).apply {
                holder.binding.recyclerview.adapter = this

                // The click listener is replaced on every bind. data[position] reads the nested
                // adapter's list, not the month list.
                this.setOnItemClickListener { adapter, view, position ->
                    mListener?.onItemClick(data[position])
                }
                this.setList(item.detailList)
            }
        }
    }

    interface OnItemChildClickListener {
        fun onItemClick(bean: HealthTotalContentBean)
    }

    /**
     * Stays null until set, and the safe call then ignores nested clicks.
     */
    private var mListener: OnItemChildClickListener? = null
    fun setOnItemChildClickListener(listener: OnItemChildClickListener) {
        mListener = listener
    }
}
