/*
 * Binds one medal cell: it sets the name and uses Glide to load one of two big images into
 * ivImage, chosen by whether the medal counts as obtained.
 */
package com.evvara.feature.user.adapter

import com.bumptech.glide.Glide
import com.evvara.common.network.entity.user.MedalItemModel
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.ehr.databinding.ItemMedalitemBinding

/**
 * 勋章Item
 */
class MedalItemAdapter(list: List<MedalItemModel>) :
    BaseAdapter<MedalItemModel, ItemMedalitemBinding>(
        ItemMedalitemBinding::inflate,
        list
    ) {

    override fun convert(
        holder: BaseViewHolder<ItemMedalitemBinding>,
        item: MedalItemModel
    ) {
        holder.binding.tvName.text = item.medalName

        // Only an isObtain equal to 1 gets the coloured image; every other value shows the
        // colourless one.
        if (item.isObtain.equals(1)) {
            Glide.with(context)
                .load(item.colourBigImg).into(holder.binding.ivImage)
        } else {
            Glide.with(context)
                .load(item.colourlessBigImg).into(holder.binding.ivImage)
        }


    }

}
