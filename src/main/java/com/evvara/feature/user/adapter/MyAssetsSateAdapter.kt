/*
 * status is fixed for the whole adapter, so every row shows the same state text. Any status other
 * than 0 or 1 shows the expired text. Each row binds the record's name and code and formats its
 * expiry date. A tap passes the row's current position and its record to the callback.
 */
package com.evvara.feature.user.adapter

import android.content.Context
import com.blankj.utilcode.util.TimeUtils
import com.evvara.common.network.entity.redemptioncode.RecordBean
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.ehr.R
import com.hh.hre.ehr.databinding.ItemAssetsCodeBinding

/** Redemption codes of one status (0 to be used, 1 used, 2 expired); a tapped row goes to the callback. */
class MyAssetsSateAdapter(
    private val mContext: Context,
    list: MutableList<RecordBean>,
    private val status: Int,
    private val callBack: OnToOrderDetailCallBack
) : BaseAdapter<RecordBean, ItemAssetsCodeBinding>(ItemAssetsCodeBinding::inflate, list) {

    override fun convert(holder: BaseViewHolder<ItemAssetsCodeBinding>, item: RecordBean) {
        holder.binding.tvName.text = item.name
        holder.binding.tvCode.text = item.code
        holder.binding.tvState.text = mContext.getString(
            when (status) { 0 -> R.string.code_to_be_used; 1 -> R.string.code_used; else -> R.string.code_expired })
        // expireTime is multiplied by 1000 (seconds to milliseconds) and shown as a date only.
        holder.binding.tvTime.text = TimeUtils.millis2String(item.expireTime * 1000, "yyyy-MM-dd")
        // bindingAdapterPosition is read when the row is tapped, not when it was bound; it can be
        // RecyclerView.NO_POSITION (-1) if the row has just been removed.
        holder.itemView.setOnClickListener { callBack.toOrderDetail(holder.bindingAdapterPosition, item) }
    }

    /**
     * Implemented by the screen that owns the adapter to handle a tapped code row.
     */
    interface OnToOrderDetailCallBack {
        fun toOrderDetail(position: Int, recordBean: RecordBean)
    }
}
