/*
 * Binds each paid order row with the related item name, the pay price shown as a deduction, the
 * creation time formatted down to the second, and a status text chosen from payResult.
 */
package com.evvara.feature.user.adapter

import com.evvara.common.network.entity.BasicResponse
import com.evvara.common.utils.StringUtils
import com.evvara.common.utils.TimeUtils
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.ehr.R
import com.hh.hre.ehr.databinding.ItemMyorderBinding

/**
 * @Description : 我的订单-全部 适配器
 */
class NovelOrderAdapter :
    BaseAdapter<BasicResponse.MyPayOrderData, ItemMyorderBinding>(ItemMyorderBinding::inflate) {


    override fun convert(
        holder: BaseViewHolder<ItemMyorderBinding>,
        item: BasicResponse.MyPayOrderData
    ) {

        holder.binding.apply {
            tvOrderItem.text = item.relationName
            // A minus sign is put in front of the raw price, so a payPrice of 30 shows as -30.
            tvAmount.text = "-" + item.payPrice
            // createTime is scaled by 1000 before formatting, e.g. 1700 becomes 1700000.
            tvDate.text = TimeUtils.toTimeString(item.createTime * 1000, "yyyy-MM-dd HH:mm:ss")

            // Only payResult 1 gets the first status string; any other value gets the second.
            if (item.payResult == 1) {
                tvStatus.text = StringUtils.getString(R.string.tip_21_0519_28)
            } else {
                tvStatus.text = StringUtils.getString(R.string.tip_21_0630_liu_1)
            }
        }

    }
}
