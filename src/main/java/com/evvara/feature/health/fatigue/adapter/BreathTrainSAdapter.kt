package com.evvara.feature.health.fatigue.adapter

import android.view.View
import com.evvara.common.network.entity.BasicResponse
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.thh.databinding.ItemBreathTrainBinding

/** Breathing-course tiles: cover and name. */
open class BreathTrainSAdapter :
    BaseAdapter<BasicResponse.BreathingTrainBean, ItemBreathTrainBinding>(ItemBreathTrainBinding::inflate) {
    override fun convert(holder: BaseViewHolder<ItemBreathTrainBinding>, item: BasicResponse.BreathingTrainBean) {
        ImageUtil.load(holder.binding.ivCover, item.cover)
        holder.binding.tvName.text = item.name
        holder.binding.tvNum.text = item.summary
        holder.binding.labelsView.visibility = View.GONE
        holder.binding.tvType.visibility = View.INVISIBLE
    }
}
