package com.evvara.commonui.ad

import com.evvara.common.network.entity.other.HeathInfoModel
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.thh.databinding.ItemListAdBinding

/** The health articles under a health screen, one title per row. */
class ListAdAdapter : BaseAdapter<HeathInfoModel, ItemListAdBinding>(ItemListAdBinding::inflate) {
    override fun convert(holder: BaseViewHolder<ItemListAdBinding>, item: HeathInfoModel) {
        holder.binding.title.text = item.infoTitle
    }
}
