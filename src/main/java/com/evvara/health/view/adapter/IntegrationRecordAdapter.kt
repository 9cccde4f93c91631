/*
 * Shows point records one row each, with the task name, the record time and the signed score
 * change.
 */
package com.evvara.health.view.adapter

import com.blankj.utilcode.util.TimeUtils
import com.evvara.common.network.entity.user.UserIntegralRecordModel
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hts.databinding.ItemIntegrationrecordBinding

class IntegrationRecordAdapter (mList: List<UserIntegralRecordModel>? = null) :
    BaseAdapter<UserIntegralRecordModel, ItemIntegrationrecordBinding>(
        ItemIntegrationrecordBinding::inflate, mList
    ) {

    override fun convert(holder: BaseViewHolder<ItemIntegrationrecordBinding>, item: UserIntegralRecordModel) {
        holder.binding.tvTask.text = item.taskName
        // appTime is in seconds; times 1000 gives the milliseconds TimeUtils expects, so 1 becomes
        // 1000.
        holder.binding.tvDate.text = TimeUtils.millis2String(item.appTime * 1000, "yyyy-MM-dd HH:mm:ss")
        // Non-negative scores get a plus sign: 5 shows "+5", 0 shows "+0", and -3 keeps its own
        // minus as "-3".
        holder.binding.tvNum.text = (if(item.taskScore>=0)"+" else "") + item.taskScore.toString()
    }

}
