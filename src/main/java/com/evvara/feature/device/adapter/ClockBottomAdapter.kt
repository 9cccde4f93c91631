/*
 * Keeps the picked weekdays as a sorted list of row numbers starting at 1 and toggles them on tap.
 */
package com.evvara.feature.device.adapter

import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.che.databinding.ItemClockWeekBinding

/** Weekday rows of the repeat picker; [select] holds the picked days, 1 for the first row. */
class ClockBottomAdapter(list: MutableList<String>) :
    BaseAdapter<String, ItemClockWeekBinding>(ItemClockWeekBinding::inflate, list) {
    var select: List<Int> = emptyList()
        private set

    /**
     * Only replaces the list, and rows show it once they are bound again.
     */
    fun setSelect(days: List<Int>) {
        select = days
    }

    fun clickSelect(position: Int) {
        val day = position + 1
        // For example, with [1, 3], a tap on position 2 gives [1], and a tap on position 1 gives
        // [1, 2, 3].
        select = if (day in select) select - day else (select + day).sorted()
        notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder<ItemClockWeekBinding>, item: String) {
        holder.binding.tvWeek.text = item
        holder.binding.cbWeek.isChecked = holder.bindingAdapterPosition + 1 in select
    }
}
