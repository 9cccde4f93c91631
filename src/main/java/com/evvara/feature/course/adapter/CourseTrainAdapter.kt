/*
 * Lists the actions of a course, one row per action, and collapses a row to zero height when its
 * name matches the previous item's. convert first finds the neighbour in the backing data, offset
 * by the header count. It then either collapses the row and returns, or restores its height and
 * fills the image, title, count/rest text and video-count label. lastItem is rewritten on every
 * bind, so it only holds the neighbour of the most recent row.
 */
package com.evvara.feature.course.adapter

import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.Utils
import com.evvara.common.network.entity.course.CourseDetailBean
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.she.R
import com.hh.hre.she.databinding.ItemCourseTrainBinding

/**
 * <p>file describe：课程训练 list适配器
 */
class CourseTrainAdapter(list: MutableList<CourseDetailBean.CourseActionVoBean>? = null) :
    BaseAdapter<CourseDetailBean.CourseActionVoBean, ItemCourseTrainBinding>(
        ItemCourseTrainBinding::inflate, list
    ) {

    override fun convert(
        holder: BaseViewHolder<ItemCourseTrainBinding>,
        item: CourseDetailBean.CourseActionVoBean
    ) = holder.binding.run {
        // an item with the same name as the previous one is collapsed
        lastItem = data.getOrNull(holder.layoutPosition - headerLayoutCount - 1)
        if (lastItem != null && lastItem!!.name == item.name) {
            holder.binding.root.layoutParams.apply {
                // The cast throws if the root was not given RecyclerView layout params.
                val params = this as RecyclerView.LayoutParams
                this.height = 0
                params.topMargin = 0
                params.bottomMargin = 0
            }
            return@run
        }
        // A recycled holder may have been collapsed, so the row gets its height back.
        holder.binding.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        ImageUtil.loadImageWithRoundedCorners(ivIcon, item.coverImg)
        tvCourseTrainTitle.text = item.name
        // An actionType of 0 picks course_tip_30, and any other value picks course_tip_32; each is
        // formatted with the action count. The rest text is appended only when rest is positive.
        tvCourseTrainContent.text = "${
            Utils.getApp().getString(
                if (item.actionType == 0)
                    R.string.course_tip_30 else R.string.course_tip_32, item.actionCount
            )
        }${if (item.rest > 0) Utils.getApp().getString(R.string.course_tip_61, item.rest) else ""}"

        // The video count is hidden but keeps its space when there are fewer than two videos. Its
        // text is still set.
        tvVideoNum.isInvisible = item.videoNum < 2
        tvVideoNum.text = String.format(Utils.getApp().getString(R.string.course_tip_45), item.videoNum)
    }


    /**
     * The item before the row being bound, in list order.
     */
    private var lastItem: CourseDetailBean.CourseActionVoBean? = null

}
