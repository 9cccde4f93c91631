package com.evvara.commponent.module.health

import com.evvara.common.network.entity.health.StepShareBean
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.thh.databinding.ItemStepShareBinding

/** Background tiles of the step share card: a drawable id (the camera tile) or a gallery image, framed when selected. */
class StepShareAdapter : BaseAdapter<Any, ItemStepShareBinding>(ItemStepShareBinding::inflate) {
    override fun convert(holder: BaseViewHolder<ItemStepShareBinding>, item: Any) {
        val image = item as? StepShareBean.StepShareDetailBean
        if (image == null) holder.binding.img.setImageResource(item as Int) else ImageUtil.load(holder.binding.img, image.img)
        holder.binding.root.isSelected = image?.select == true
    }
}
