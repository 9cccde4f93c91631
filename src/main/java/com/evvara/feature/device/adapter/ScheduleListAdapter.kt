/*
 * Fills one schedule row per ScheduleModel with a title, a time label, a marker image and the
 * visibility of the from layout. BaseAdapter builds each row's binding from the inflate reference
 * given to its constructor, then passes that binding to convert along with the item.
 */
package com.evvara.feature.device.adapter

import androidx.core.view.isVisible
import com.evvara.common.network.entity.schedule.ScheduleModel
import com.evvara.common.utils.DateUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.che.R
import com.hh.hre.che.databinding.AdapterScheduleListItemDialogBinding

class ScheduleListAdapter :
    BaseAdapter<ScheduleModel, AdapterScheduleListItemDialogBinding>(
        inflater = AdapterScheduleListItemDialogBinding::inflate
    ) {

    override fun convert(
        holder: BaseViewHolder<AdapterScheduleListItemDialogBinding>, item: ScheduleModel
    ) {
        holder.binding.title.text = item.title
        // Only allDay == 1 shows the all-day text. For any other value, non-null invented times
        // take the place of startTime and endTime. Seconds are multiplied by 1000 to give DateUtil
        // milliseconds; for example, 5400 becomes 5400000 before it is formatted as 24-hour HH:mm.
        val timeStr = if (item.allDay == 1) {
            context.getString(R.string.all_day)
        } else {
            // times are stored in seconds
            "${
                DateUtil.toString((item.startInventedTime ?: item.startTime) * 1000, "HH:mm")
            } - ${
                DateUtil.toString((item.endInventedTime ?: item.endTime) * 1000, "HH:mm")
            }"
        }
        holder.binding.timeTv.text = timeStr
        // A null isHoliday counts as false. Holiday rows show the from layout whatever their
        // source.
        val holiday = item.isHoliday ?: false
        if (holiday) {
            holder.binding.typeSignIv.setImageResource(R.drawable.shape_56c256_s_c2efc2_o)
            holder.binding.fromLayout.isVisible = true
        } else {
            // For non-holiday rows, only source 2 shows the from layout. Every other source gets
            // the third marker and hides the layout.
            if (item.source == 2) {
                holder.binding.typeSignIv.setImageResource(R.drawable.shape_329dfd_s_def1ff_o)
                holder.binding.fromLayout.isVisible = true
            } else {
                holder.binding.typeSignIv.setImageResource(R.drawable.shape_ff7300_s_ffecd2_o)
                holder.binding.fromLayout.isVisible = false
            }
        }

    }
}
