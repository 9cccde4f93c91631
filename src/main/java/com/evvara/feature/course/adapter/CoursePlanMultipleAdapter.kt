/*
 * Binds training-plan entries into one of three row layouts, registered under the keys -1, 5 and
 * 2. convert picks what to fill by the binding class of the holder, not by reading the key again.
 * Only the third layout reads the exercise type, the image, the calendar day and the status.
 */
package com.evvara.feature.course.adapter

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding

import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.evvara.common.network.entity.course.PlanDetailContentBean
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.viewHolder.BaseMultiAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.she.R
import com.hh.hre.she.databinding.ItemCoursePlanFirstBinding
import com.hh.hre.she.databinding.ItemCoursePlanSecondBinding
import com.hh.hre.she.databinding.ItemCoursePlanThirdBinding

/**
 * <p>class note：训练计划 body Adapter
 */
class CoursePlanMultipleAdapter(data: MutableList<PlanDetailContentBean>? = null) :
    BaseMultiAdapter<PlanDetailContentBean>(data) {

    init {
        // Each key is tied to one inflate function, so each holder's binding class matches the key
        // its row was created with.
        addViewBinding(-1, ItemCoursePlanFirstBinding::inflate)
        addViewBinding(5, ItemCoursePlanSecondBinding::inflate)
        addViewBinding(2, ItemCoursePlanThirdBinding::inflate)
    }

    override fun convert(holder: BaseViewHolder<ViewBinding>, item: PlanDetailContentBean) {
        when (val binding = holder.binding) {
            // Body1
            is ItemCoursePlanFirstBinding -> {
                binding.tvName.text = item.name
            }
            // Body2
            is ItemCoursePlanThirdBinding -> {
                binding.tvName.text = item.name
                binding.ivLock.setImageResource(R.drawable.ic_plan_lock_black)
            }

            // Body3
            is ItemCoursePlanSecondBinding -> {
                binding.tvName.text = item.name

                // Exercise types 1 and 2 use a label built from kcal and minutes only; every other
                // type also passes the grade as a third argument.
                if (item.exerciseType == 1 || item.exerciseType == 2) {
                    binding.tvKcal.text =
                        String.format(Utils.getApp().getString(R.string.course_tip_31), item.kcal, item.min)
                } else {
                    binding.tvKcal.text = String.format(
                        Utils.getApp().getString(R.string.course_tip_26),
                        item.kcal, item.min, item.grade
                    )
                }

                ImageUtil.load(
                    binding.imageView, item.planImg,
                    R.drawable.ic_course_default_placeholder,
                    R.drawable.ic_course_default_placeholder
                )

                // The day is parsed as yyyy-MM-dd and compared with the current time in whole
                // days. A date later than now gives a positive count, and a date two days after
                // today gives at least 1.
                val diffDays = TimeUtils.getTimeSpanByNow(
                    item.day, TimeUtils.getSafeDateFormat("yyyy-MM-dd"),
                    TimeConstants.DAY
                )
                // The lock image is set on every bind, so the row never depends on what the layout
                // file declares.
                binding.ivLock.setImageResource(R.drawable.ic_plan_lock)
                // the lock is shown for days that are still ahead
                binding.ivLock.isVisible = diffDays >= 1
                // Invisible rather than gone, so the state icon keeps its space and rows stay
                // aligned when status is anything other than 1.
                binding.ivState.isInvisible = item.status != 1
            }
        }
    }
}
