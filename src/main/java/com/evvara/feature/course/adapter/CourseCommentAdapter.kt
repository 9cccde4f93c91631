/*
 * Binds one course comment per row, and a tap on the like count goes to the adapter's child-click
 * listener.
 */
package com.evvara.feature.course.adapter

import com.evvara.common.network.entity.course.CourseCommentBean
import com.evvara.common.utils.DateUtil
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.she.R
import com.hh.hre.she.databinding.ItemCourseCommentBinding

/** Comment rows: avatar, name, time, text and a like toggle (a child click on tv_like). */
class CourseCommentAdapter : BaseAdapter<CourseCommentBean, ItemCourseCommentBinding>(ItemCourseCommentBinding::inflate) {
    init {
        addChildClickViewIds(R.id.tv_like)
    }

    override fun convert(holder: BaseViewHolder<ItemCourseCommentBinding>, item: CourseCommentBean) = holder.binding.run {
        ImageUtil.load(ivHead, item.avatar, R.drawable.ic_course_default_placeholder, R.drawable.ic_course_default_placeholder)
        tvName.text = item.nickName
        // createTime is in seconds, so it is multiplied by 1000 for the millisecond-based
        // formatter.
        tvTime.text = DateUtil.toString(item.createTime * 1000, "yyyy-MM-dd HH:mm")
        tvContent.text = item.content
        tvLike.text = item.likeNum.toString()
        // The like count is selected only when isLike() returns 1, and any other value shows it
        // unselected.
        tvLike.isSelected = item.isLike() == 1
    }
}
