package com.evvara.feature.health.fatigue.adapter

import android.view.View
import com.evvara.common.network.entity.BasicResponse
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ItemMyCollectBinding

/** Track tiles with a play button (a child click): cover, name and the members-only mark. */
open class FatigueBreathCollectAdapter :
    BaseAdapter<BasicResponse.MusicItemBean, ItemMyCollectBinding>(ItemMyCollectBinding::inflate) {
    init {
        addChildClickViewIds(R.id.ivPlay)
    }

    override fun convert(holder: BaseViewHolder<ItemMyCollectBinding>, item: BasicResponse.MusicItemBean) {
        ImageUtil.load(holder.binding.ivCover, item.cover)
        holder.binding.tvName.text = item.name
        holder.binding.labelsView.visibility = View.GONE
        holder.binding.tvType.visibility = if (item.memberEnable == 1) View.VISIBLE else View.INVISIBLE
        holder.binding.tvType.setText(R.string.tip_21_0517_01)
    }
}
