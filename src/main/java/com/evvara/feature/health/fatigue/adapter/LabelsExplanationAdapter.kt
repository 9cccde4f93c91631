/*
 * Shows each string from the constructor list in the tvName of the label-explanation item layout,
 * one row per string.
 */
package com.evvara.feature.health.fatigue.adapter

import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.thh.databinding.ItemBreathLabelExplanationBinding

class LabelsExplanationAdapter(labels: MutableList<String>) :
    BaseAdapter<String, ItemBreathLabelExplanationBinding>(ItemBreathLabelExplanationBinding::inflate, labels) {
    override fun convert(holder: BaseViewHolder<ItemBreathLabelExplanationBinding>, item: String) {
        holder.binding.tvName.text = item
    }
}
