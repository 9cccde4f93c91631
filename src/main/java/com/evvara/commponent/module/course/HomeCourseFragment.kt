package com.evvara.commponent.module.course

import android.content.Intent
import com.evvara.common.base.BaseFragment
import com.evvara.feature.course.adapter.CourseSectionAdapter
import com.evvara.feature.course.model.CourseMainViewModel
import com.hh.hre.she.databinding.FragmentHomeCourseBinding
import cr.CourseDetailActivity

/** The course section embedded in the home, sport and activity pages: the first page of courses for the page's type. */
class HomeCourseFragment : BaseFragment<CourseMainViewModel, FragmentHomeCourseBinding>() {
    private val mAdapter = CourseSectionAdapter()
    private var fromType = "0"

    fun setFromType(type: String) {
        fromType = type
    }

    /** Reloads the courses of type ("0" home, "1" activity page); not-a-number falls back to the page's type. */
    fun refresh(type: String) {
        if (isAdded) mViewModel.getCourseList(type.toIntOrNull() ?: fromType.toIntOrNull() ?: 0, 1)
    }

    override fun initViews() {
        mBinding.recyclerview.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            if (!item.header) startActivity(Intent(context, CourseDetailActivity::class.java).putExtra("id", item.id))
        }
    }

    override fun lazyLoadData() = refresh(fromType)

    override fun addObserve() {
        mViewModel.courseListData.observe(this) { mAdapter.setNewInstance(it) }
    }
}
