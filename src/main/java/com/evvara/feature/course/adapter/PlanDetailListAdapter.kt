/*
 * Shows a plan week by week, and each week row holds its own nested day list. A tap on a day item
 * is passed up through the listener set here.
 */
package com.evvara.feature.course.adapter

import com.evvara.common.network.entity.course.PlanDetailBean
import com.evvara.common.network.entity.course.PlanDetailContentBean
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.she.R
import com.hh.hre.she.databinding.ItemPlanWeekBinding

/** One row per plan week: its title and its day items; a tap on an item goes to the listener. */
class PlanDetailListAdapter : BaseAdapter<PlanDetailBean, ItemPlanWeekBinding>(ItemPlanWeekBinding::inflate) {
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Java callers see this as setNewWeeks. It copies the given list into a new mutable one before
     * handing it to the base adapter.
     */
    @JvmName("setNewWeeks")
    fun setNewInstance(list: List<PlanDetailBean>) = super.setNewInstance(list.toMutableList())

    override fun convert(holder: BaseViewHolder<ItemPlanWeekBinding>, item: PlanDetailBean) = holder.binding.run {
        tvWeek.text = context.getString(R.string.course_plan_week, item.weekNum)
        // Each bind builds a fresh day adapter. Its click handler reads listener at tap time, so a
        // listener set after binding is still used.
        val days = CoursePlanMultipleAdapter(item.contentList.toMutableList())
        days.setOnItemClickListener { _, _, position -> listener?.onItemClick(days.getItem(position)) }
        recyclerview.adapter = days
    }

    interface OnItemClickListener {
        fun onItemClick(bean: PlanDetailContentBean)
    }
}
