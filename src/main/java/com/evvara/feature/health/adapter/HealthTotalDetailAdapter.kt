/*
 * Renders HealthData records as detail rows. Their text depends on the healthType code passed to
 * the constructor: steps with a unit, sleep as hours and minutes with a start-end range, or heart
 * rate with a one-hour range. Times are seconds, multiplied by 1000 and printed as HH:mm. For any
 * other code only the HH:mm time is set, and title keeps whatever text the view already held.
 */
package com.evvara.feature.health.adapter

import androidx.core.view.isVisible
import com.evvara.common.utils.DateUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.evvara.commponent.module.data.HealthData
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.AdapterHealthDetailItemBinding

class HealthTotalDetailAdapter(private var healthType: Int) :
    BaseAdapter<HealthData, AdapterHealthDetailItemBinding>(AdapterHealthDetailItemBinding::inflate) {

    override fun convert(
        holder: BaseViewHolder<AdapterHealthDetailItemBinding>,
        item: HealthData
    ) {
        holder.binding.apply {
            content.text = DateUtil.toString(item.time * 1000, "HH:mm")

            when (healthType) {
                // 步数
                10000 -> {
                    val stepUnit = context.getString(R.string.set_bu)
                    title.text = "${item.getValue("value_step_shallow")}$stepUnit"
                }
                // 睡眠时间
                10005 -> {
                    // value_duration is treated as minutes. For example, 135 prints 2 hours 15
                    // minutes, and the end time adds 135 * 60 * 1000 ms to the start.
                    val sleepTime = item.getValue("value_duration") as Int
                    val hour = context.getString(R.string.hour)
                    val min = context.getString(R.string.min)
                    title.text = "${sleepTime / 60}$hour${sleepTime % 60}$min"

                    content.text = "${DateUtil.toString(item.time * 1000,"HH:mm")}-" +
                            DateUtil.toString(item.time * 1000 + sleepTime * 60 * 1000,"HH:mm")

                }
                // 心率
                20013 -> {
                    // The heart_times string receives the value as text. content is then
                    // overwritten with a range ending 3600 seconds after the start, for example
                    // 08:00-09:00.
                    val unit = context.getString(R.string.heart_times, item.getValue("value_is_activity_finish").toString())
                    title.text = unit

                    content.text = "${DateUtil.toString(item.time * 1000,"HH:mm")}-" +
                            DateUtil.toString((item.time + 3600) * 1000,"HH:mm")
                }
            }

            // Only the row at position data.size - 1 hides its divider.
            line.isVisible = getItemPosition(item) != (data.size - 1)
        }
    }
}
