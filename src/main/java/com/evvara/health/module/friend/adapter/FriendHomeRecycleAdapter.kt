package com.evvara.health.module.friend.adapter

import android.content.Context
import android.widget.ImageView
import com.evvara.common.network.entity.friend.FriendHomeBean
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.evvara.health.R
import com.hh.hts.databinding.ItemFriendHeadBinding

/** The avatars across the friends home (me first); the selected one is full opacity, and the trailing add icon calls onAdd. */
class FriendHomeRecycleAdapter(
    context: Context,
    private val onSelect: (Int, FriendHomeBean.FriendUserInfo) -> Unit,
    private val onAdd: () -> Unit
) : BaseAdapter<FriendHomeBean.FriendUserInfo, ItemFriendHeadBinding>(ItemFriendHeadBinding::inflate) {
    var selectPosition = 0
        private set

    init {
        addFooterView(ImageView(context).apply {
            setImageResource(R.drawable.ic_device_add)
            setOnClickListener { onAdd() }
        }, orientation = 0)
    }

    /** Marks the row at position as selected. */
    fun setSelect(position: Int) {
        selectPosition = position
        notifyDataSetChanged()
    }

    fun isSekectMe() = selectPosition == 0

    /** The row of that user, else 0 (me). */
    fun getPositionForId(userId: Long) = data.indexOfFirst { it.userId == userId }.coerceAtLeast(0)

    override fun convert(holder: BaseViewHolder<ItemFriendHeadBinding>, item: FriendHomeBean.FriendUserInfo) {
        val position = holder.layoutPosition
        holder.binding.apply {
            ImageUtil.load(context, item.userAvatar, ivAvatar)
            tvName.text = item.userName
            root.alpha = if (position == selectPosition) 1f else 0.5f
            root.setOnClickListener {
                setSelect(position)
                onSelect(position, item)
            }
        }
    }
}
