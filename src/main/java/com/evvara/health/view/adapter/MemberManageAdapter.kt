/*
 * Binds member rows and pending member requests. Rows with status 0 get agree and refuse buttons,
 * and every tap goes to the host through OnMemberManageAdapterCallBack with the row and its
 * position.
 */
package com.evvara.health.view.adapter

import android.content.Context
import android.view.View
import com.evvara.common.network.entity.friend.FamilyMemberModel
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hts.databinding.ItemMemberManageBinding

/** Members or member requests: a request (status 0) shows agree and refuse, a member row opens on tap. */
class MemberManageAdapter(
    private val mContext: Context,
    list: List<FamilyMemberModel>,
    private val callBack: OnMemberManageAdapterCallBack
) : BaseAdapter<FamilyMemberModel, ItemMemberManageBinding>(ItemMemberManageBinding::inflate, list) {

    override fun convert(holder: BaseViewHolder<ItemMemberManageBinding>, item: FamilyMemberModel) {
        // Captured when the row is bound, so callbacks get the position from that bind, not from
        // the moment of the tap.
        val position = holder.layoutPosition
        holder.binding.apply {
            ImageUtil.load(mContext, item.avatar, ivAvatar)
            tvName.text = item.nickname
            tvId.text = String.format("ID：%s", item.userId)
            // Any status other than 0 hides both buttons; their listeners are still set but cannot
            // be tapped while the buttons are gone.
            val pending = item.status == 0
            tvAgree.visibility = if (pending) View.VISIBLE else View.GONE
            tvRefuse.visibility = if (pending) View.VISIBLE else View.GONE
            tvAgree.setOnClickListener { callBack.onAgreeToVerifyClick(position, item) }
            tvRefuse.setOnClickListener { callBack.onRefuseToVerifyClick(position, item) }
            // The whole row is clickable in every state, pending requests included.
            root.setOnClickListener { callBack.onClickMain(position, item) }
        }
    }

    interface OnMemberManageAdapterCallBack {
        fun onClickMain(position: Int, memberModel: FamilyMemberModel)
        fun onAgreeToVerifyClick(position: Int, memberModel: FamilyMemberModel)
        fun onRefuseToVerifyClick(position: Int, memberModel: FamilyMemberModel)
    }
}
