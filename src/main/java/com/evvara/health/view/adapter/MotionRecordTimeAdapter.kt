/*
 * Renders each month header and, inside it, one inflated row per workout of that month, shown only
 * when the month's isShow is set. Month taps go out through the library's child-click listener;
 * workout taps go to callBack.
 */
package com.evvara.health.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvara.common.network.entity.MovementModel
import com.evvara.common.network.entity.sport.MovementByMonthModel
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.NumberUtils
import com.evvara.commonui.utils.UnitConvertUtils
import com.evvara.commponent.module.sport.SportTypeHelp
import com.evvara.health.R

/** The workout history's months; an open month lists its workouts (date, sport, distance). */
class MotionRecordTimeAdapter : BaseQuickAdapter<MovementByMonthModel, BaseViewHolder>(R.layout.item_motion_record_time) {
    var callBack: OnMotionRecordTimeAdapterCallBack? = null

    init {
        // Registers the month title so its taps reach an OnItemChildClickListener set by the host.
        addChildClickViewIds(R.id.tv_month)
    }

    override fun convert(holder: BaseViewHolder, item: MovementByMonthModel) {
        holder.setText(R.id.tv_month, item.month)
        val box = holder.getView<LinearLayout>(R.id.ll_items)
        // Recycled holders keep the previous month's rows, so the rows are cleared before
        // rebuilding.
        box.removeAllViews()
        box.visibility = if (item.isShow) View.VISIBLE else View.GONE
        if (item.isShow && item.item.isNullOrEmpty()) box.addView(TextView(context).apply { setText(R.string.sport_no_record) })
        item.item?.forEach { m ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_sport_list, box, false)
            // startTime is in seconds, so it is scaled to milliseconds before formatting.
            row.findViewById<TextView>(R.id.tv_name).text = DateUtil.toString(m.startTime * 1000, "MM-dd HH:mm") + " " + context.getString(SportTypeHelp.getSportIdName(m.movementType))
            // Distance is in metres: 5230 becomes 5.23 before UnitConvertUtils.Km2Mile, and the
            // result is shown with two decimals.
            row.findViewById<TextView>(R.id.tv_value).text = NumberUtils.formatNumberToStr(UnitConvertUtils.Km2Mile(m.distance / 1000f), 2)
            // Passes the month's position, read at tap time, along with the tapped workout.
            row.setOnClickListener { callBack?.onClickItem(holder.layoutPosition, m) }
            box.addView(row)
        }
    }

    interface OnMotionRecordTimeAdapterCallBack {
        fun onClickItem(position: Int, item: MovementModel)
    }
}
