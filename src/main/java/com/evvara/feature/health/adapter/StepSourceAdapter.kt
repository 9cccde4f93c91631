/*
 * Renders step-source entries as rows, each with a phone or watch icon and a display name. The
 * icon is chosen from stepType and the name from stepName.
 */
package com.evvara.feature.health.adapter

import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.evvara.feature.health.bean.StepSourceBean
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.DialogAdapterStepSourceItemBinding

class StepSourceAdapter : BaseAdapter<StepSourceBean, DialogAdapterStepSourceItemBinding>(
    DialogAdapterStepSourceItemBinding::inflate
) {
    override fun convert(holder: BaseViewHolder<DialogAdapterStepSourceItemBinding>, item: StepSourceBean) {

        // step type 1 is the phone, anything else a watch
        val icon = if (item.stepType == 1) R.drawable.ic_step_source_phone
        else R.drawable.ic_step_source_watch
        holder.binding.icon.setImageResource(icon)

        // Only the exact lowercase "phone" is replaced. Any other name, for example "Phone" or a
        // watch name, is shown unchanged.
        holder.binding.name.text = if(item.stepName == "phone") "Phone" else item.stepName


    }
}
