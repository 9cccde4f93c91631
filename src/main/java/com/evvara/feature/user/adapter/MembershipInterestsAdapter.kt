/*
 * Binds each member interest row by loading its image into the logo through ImageUtil and setting
 * the name and headline texts. The optional list passed at construction goes straight to
 * BaseAdapter.
 */
package com.evvara.feature.user.adapter

import com.evvara.common.network.entity.BasicResponse
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.ehr.databinding.ItemMembershipInterestsListBinding

/**
 * 会员权益适配器
 */
class MembershipInterestsAdapter(mList: MutableList<BasicResponse.MemberInterest>? = null) :
    BaseAdapter<BasicResponse.MemberInterest, ItemMembershipInterestsListBinding>(
        ItemMembershipInterestsListBinding::inflate,
        mList
    ) {

    override fun convert(
        holder: BaseViewHolder<ItemMembershipInterestsListBinding>,
        item: BasicResponse.MemberInterest
    ) {
        // No click handling is set here, so the rows only display data.
        holder.binding.apply {
            ImageUtil.load(this.ivLogo, item.img)
            this.tvTitle.text = item.name
            this.tvTitleLine.text = item.headline
        }
    }

}
