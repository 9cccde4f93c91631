/*
 * Lists string options as a single choice and marks the row whose layout position equals
 * selectIndex. setSelect changes the choice and redraws every row, and getSelect reads it back.
 */
package com.evvara.feature.health.adapter

import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.uhi.databinding.ItemDialogHeartRemindSetBinding

class HeartRemindSetAdapter(data: MutableList<String>): BaseAdapter<String, ItemDialogHeartRemindSetBinding>
    (ItemDialogHeartRemindSetBinding::inflate, data) {

    /**
     * Starts at 0, so the first row is marked until setSelect is called. Any index outside the
     * list matches no row, so nothing is marked.
     */
    private var selectIndex: Int = 0

    override fun convert(
        holder: BaseViewHolder<ItemDialogHeartRemindSetBinding>,
        item: String
    ) {
        holder.binding.tvTextView.text = item
        holder.binding.ivSelect.isSelected = selectIndex == holder.layoutPosition
    }

    fun setSelect(index : Int){
        selectIndex = index
        notifyDataSetChanged()
    }

    fun getSelect(): Int {
        return selectIndex
    }
}
