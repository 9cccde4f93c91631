/*
 * Binds each followed user into a row with avatar, name and ID; a tap passes the row's user to the
 * optional onClick.
 */
package com.evvara.health.module.friend.ui.adapter

import com.evvara.common.network.entity.friend.FriendHomeBean
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hts.databinding.ItemAddfamilyBinding

/** The followed users: avatar, name and ID; a tap hands the user to onClick. */
class FollowUserAdapter(
    list: List<FriendHomeBean.FriendUserInfo>?,
    private val type: Int,
    private val onClick: ((FriendHomeBean.FriendUserInfo) -> Unit)?
) : BaseAdapter<FriendHomeBean.FriendUserInfo, ItemAddfamilyBinding>(ItemAddfamilyBinding::inflate, list) {

    override fun convert(holder: BaseViewHolder<ItemAddfamilyBinding>, item: FriendHomeBean.FriendUserInfo) {
        holder.binding.apply {
            ImageUtil.load(context, item.userAvatar, ivAvatar)
            tvName.text = item.userName
            // The ID line is the raw userId after a full-width colon, e.g. 1024 shows as ID：1024.
            tvId.text = String.format("ID：%s", item.userId)
            // With a null onClick a tap does nothing.
            root.setOnClickListener { onClick?.invoke(item) }
        }
    }
}
