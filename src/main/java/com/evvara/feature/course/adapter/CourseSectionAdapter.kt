/*
 * Shows course lists as a mix of section headers (key 0), which show only the section name, and
 * course cards (key 1). convert branches on the holder's binding class. Each card gets its image,
 * a kcal/minutes/grade line, a participant count, and like, comment and share counts.
 */
package com.evvara.feature.course.adapter

import android.annotation.SuppressLint

import androidx.core.view.isInvisible
import androidx.viewbinding.ViewBinding

import com.evvara.common.network.entity.course.CourseMainSection
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.viewHolder.BaseMultiAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.she.R
import com.hh.hre.she.databinding.ItemCourseContentBinding
import com.hh.hre.she.databinding.ItemCourseSectionBinding

import java.text.DecimalFormat

/**
 * <p>class note：正常分组
 */
open class CourseSectionAdapter(list: MutableList<CourseMainSection>? = null) :
    BaseMultiAdapter<CourseMainSection>(list) {
    init {
        addViewBinding(0, ItemCourseSectionBinding::inflate)
        addViewBinding(1, ItemCourseContentBinding::inflate)
    }

    /**
     * Lint's format check is silenced for this method, whose calls format the course_tip_26 and
     * course_tip_44 strings with arguments.
     */
    @SuppressLint("StringFormatMatches")
    override fun convert(holder: BaseViewHolder<ViewBinding>, item: CourseMainSection) {
        when (val binding = holder.binding) {
            is ItemCourseSectionBinding -> {
                binding.tvSectionName.text = item.sectionName
            }
            is ItemCourseContentBinding -> {
                ImageUtil.load(
                    binding.imageView, item.outsideImg,
                    R.drawable.ic_course_default_placeholder,
                    R.drawable.ic_course_default_placeholder
                )
                binding.tvName.text = item.name
                binding.tvKcal.text =
                    String.format(context.getString(R.string.course_tip_26), item.kcal, item.min, item.grade)

                // The join label is made invisible for zero or negative counts, but its text is
                // still set, and it keeps its space in the row.
                binding.tvJoinNum.isInvisible = item.num <= 0
                binding.tvJoinNum.text =
                    context.getString(R.string.course_tip_44, formatInt(item.num))

                binding.tvPraise.text = item.likeNum.toString()// 点赞
                binding.tvComment.text = item.commentNum.toString()// 评论
                binding.tvShare.text = item.shareNum.toString()// 分享
            }
        }
    }


    /**
     * Groups thousands with the default locale's separator. For example, 1234567 becomes
     * "1,234,567" where the separator is a comma.
     */
    private fun formatInt(value: Int): String {
        return DecimalFormat(",###").format(value)
    }
}
