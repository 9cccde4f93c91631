package com.evvara.feature.health.fatigue.adapter

import android.view.View
import com.evvara.common.network.entity.BasicResponse
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ItemMyCollectBinding

/** Background sounds to pick from; the row being previewed shows a pause button while it plays. */
class BreathTrainSoundAdapter :
    BaseAdapter<BasicResponse.BackgroundMusicBean, ItemMyCollectBinding>(ItemMyCollectBinding::inflate) {
    private var playingPos = -1

    fun updatePlayState(position: Int, isPlay: Boolean) {
        val old = playingPos
        playingPos = if (isPlay) position else -1
        if (old >= 0) notifyItemChanged(old)
        if (position >= 0) notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder<ItemMyCollectBinding>, item: BasicResponse.BackgroundMusicBean) {
        ImageUtil.load(holder.binding.ivCover, item.cover)
        holder.binding.tvName.text = item.name
        holder.binding.labelsView.visibility = View.GONE
        holder.binding.tvType.visibility = View.INVISIBLE
        holder.binding.ivPlay.setImageResource(
            if (holder.layoutPosition == playingPos) R.drawable.ic_item_breath_pause else R.drawable.ic_item_breath_play2)
    }
}
