/*
 * Binds each alarm row and reports switch flips and row taps to a callback that may be set later.
 * While no callback is set, taps do nothing.
 */
package com.evvara.feature.device.adapter

import com.evvara.common.temp.model.ClockModel
import com.evvara.commonui.utils.CommonUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.che.R
import com.hh.hre.che.databinding.ItemClockBinding

/** The alarm list: time, repeat days and a switch; taps go to [callBack]. */
class ClockAdapter : BaseAdapter<ClockModel, ItemClockBinding>(ItemClockBinding::inflate) {
    private var callBack: OnClockAdapterCallBack? = null

    fun setCallBack(callBack: OnClockAdapterCallBack) {
        this.callBack = callBack
    }

    override fun convert(holder: BaseViewHolder<ItemClockBinding>, item: ClockModel) {
        val b = holder.binding
        // Uses the default locale's number formatting; for example, hour 7 and minute 5 give
        // 07:05.
        b.tvTime.text = String.format("%02d:%02d", item.hour, item.minute)
        // An empty week means a one-off alarm. Otherwise the days are shown in sorted order, so
        // [3, 1] shows day 1 before day 3.
        b.tvWeek.text = if (item.week.isEmpty()) context.getString(R.string.clock_once)
        else item.week.sorted().joinToString(" ") { CommonUtil.getWeekStr(it, context) }
        // The old listener is removed first, so setting isChecked on a recycled row does not
        // report a flip.
        b.swOpen.setOnCheckedChangeListener(null)
        b.swOpen.isChecked = item.isOpen
        b.swOpen.setOnCheckedChangeListener { _, _ -> callBack?.onChangeSwitch(item) }
        b.root.setOnClickListener { callBack?.onClickItem(holder.bindingAdapterPosition, item) }
    }

    interface OnClockAdapterCallBack {
        fun onClickItem(position: Int, clockModel: ClockModel?)
        fun onChangeSwitch(clockModel: ClockModel?)
    }
}
