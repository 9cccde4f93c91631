/*
 * Binds each family-member search result to a row with avatar, nickname and user ID. The row also
 * gets a status label and click action chosen from the member's status code. Only status 2 wires
 * the label to the constructor callback, passing the bound member so the host screen can add it.
 */
package com.evvara.health.view.adapter

import com.evvara.common.network.entity.friend.FamilyMemberModel
import com.evvara.common.utils.StringUtils
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.evvara.health.R
import com.hh.hts.databinding.ItemAddfamilyBinding

class FriendByIdAdapter(private val onAddFamilyInvoke: (FamilyMemberModel) -> Unit) :
    BaseAdapter<FamilyMemberModel, ItemAddfamilyBinding>(ItemAddfamilyBinding::inflate) {

    override fun convert(holder: BaseViewHolder<ItemAddfamilyBinding>, item: FamilyMemberModel) {
        holder.binding.apply {
            ImageUtil.load(context, item.avatar, ivAvatar)
            tvName.text = item.nickname
            // The format uses a full-width colon, so userId 123 shows as "ID：123".
            tvId.text = String.format("ID：%s", item!!.userId)
            // Status values outside 0 to 2 match no branch, so the label keeps the text and
            // listener the recycled view last had.
            when (item!!.status) {
                0
                -> {
                    // This empty listener replaces one a recycled status-2 row may still carry.
                    tvStatus.setOnClickListener { }
                    tvStatus.text = StringUtils.getString(R.string.tip_21_0712_)
                }
                1//已添加
                -> {
                    tvStatus.setOnClickListener { }
                    tvStatus.text = StringUtils.getString(R.string.qinyou_yitianjia)
                }
                2//可添加
                -> {
                    tvStatus.setOnClickListener { onAddFamilyInvoke.invoke(item) }
                    tvStatus.text = StringUtils.getString(R.string.contact_tianjia)
                }
            }
        }
    }
}
