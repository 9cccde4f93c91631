/*
 * Binds one warning record to each row of the history list. Rows whose hearthType is 1 show the
 * heart-rate value with its unit text, a label chosen by warnType, a fixed tip and the formatted
 * warning time; rows of any other type are blanked.
 */
package bw

import com.evvara.common.network.entity.healthwarning.HealthWaringHistoryBean
import com.evvara.common.utils.StringUtils
import com.evvara.common.utils.TimeUtils
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ItemHealthHistroyBinding

class HealthWarningHistoryAdapter : BaseAdapter<HealthWaringHistoryBean, ItemHealthHistroyBinding>(ItemHealthHistroyBinding::inflate) {

    /**
     * Only hearthType 1 fills the row. For any other type these views are cleared.
     */
    override fun convert(holder: BaseViewHolder<ItemHealthHistroyBinding>, item: HealthWaringHistoryBean) {
        with(holder.binding) {
            // 只显示心率类型的预警
            if (item.hearthType == 1) {
                tvWarningInfo.text = " " + StringUtils.getString(R.string.heart_rate) + "   " + item.warnValue + "/" + StringUtils.getString(R.string.shuimian_fenzhong)
                // A warnType of 1 picks the first label, and every other value, including 0, gets
                // the second.
                tvWarningType.text = StringUtils.getString(if (item.warnType == 1) R.string.ke_21_7_31_1 else R.string.ke_21_7_31_2)
                tv1.text = StringUtils.getString(R.string.tip_21_0728_14)
                tvTime.text = TimeUtils.toTimeString(item.warnTime * 1000)
            } else {
                // Clearing matters because row views are reused, so a blanked row could otherwise
                // still show text from an earlier record.
                tvWarningInfo.text = ""
                tvWarningType.text = ""
                tv1.text = ""
                tvTime.text = ""
            }
        }
    }
}
