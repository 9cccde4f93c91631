package com.evvara.feature.health.adapter

import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.evvara.commponent.module.data.HealthData
import com.evvara.commponent.module.health.StepHelp
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ItemStepTypeBinding

/** The day's step sources: one row per source (its records) with its name and step total. */
class StepTypeAdapter : BaseAdapter<List<HealthData>, ItemStepTypeBinding>(ItemStepTypeBinding::inflate) {
    override fun convert(holder: BaseViewHolder<ItemStepTypeBinding>, item: List<HealthData>) {
        val phone = item[0].mac == "Phone"
        holder.binding.icon.setImageResource(if (phone) R.drawable.ic_step_source_phone else R.drawable.ic_step_source_watch)
        holder.binding.name.text = if (phone) "Phone" else item[0].getOtherValueString("device_name")
        holder.binding.step.text = StepHelp.getStepAllData(item).first.toString()
    }
}
