/*
 * Binds each given string into the tvName of the label-content item layout. The constructor list
 * becomes the adapter's data.
 */
package com.evvara.feature.health.fatigue.adapter

import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.thh.databinding.ItemBreathLabelContentBinding

class LabelsContentAdapter(labels: MutableList<String>) :
    BaseAdapter<String, ItemBreathLabelContentBinding>(ItemBreathLabelContentBinding::inflate, labels) {
    override fun convert(holder: BaseViewHolder<ItemBreathLabelContentBinding>, item: String) {
        holder.binding.tvName.text = item
    }
}
