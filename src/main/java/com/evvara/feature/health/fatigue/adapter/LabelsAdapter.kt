/*
 * Shows each string of the list it is given as one label row. The list is handed to BaseAdapter as
 * its data.
 */
package com.evvara.feature.health.fatigue.adapter

import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.thh.databinding.ItemBreathLabelBinding

class LabelsAdapter(labels: MutableList<String>) :
    BaseAdapter<String, ItemBreathLabelBinding>(ItemBreathLabelBinding::inflate, labels) {
    override fun convert(holder: BaseViewHolder<ItemBreathLabelBinding>, item: String) {
        holder.binding.tvName.text = item
    }
}
