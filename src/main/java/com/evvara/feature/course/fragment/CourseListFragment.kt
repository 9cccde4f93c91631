/*
 * Shows a paged list of courses for the "type" argument, with pull-to-refresh and load-more.
 * Refresh resets pageNum to 1 and load-more advances it, and both call lazyLoadData. The single
 * courseListData observer tells the two apart by the layout's loading state. Tapping a course
 * opens CourseDetailActivity with that course's id.
 */
package com.evvara.feature.course.fragment

import android.content.Intent
import com.evvara.common.base.BaseFragment
import com.evvara.feature.course.adapter.CourseSectionAdapter
import com.evvara.feature.course.model.CourseMainViewModel
import com.hh.hre.she.databinding.FragmentCourseListBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import cr.CourseDetailActivity

class CourseListFragment : BaseFragment<CourseMainViewModel, FragmentCourseListBinding>() {

    private val mAdapter = CourseSectionAdapter()

    private var pageNum = 1

    override fun initViews() {
        mBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                lazyLoadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNum++
                lazyLoadData()
            }
        })
        mBinding.recyclerview.adapter = mAdapter

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            startActivity(Intent(context,CourseDetailActivity::class.java).putExtra("id",item.id))
        }
    }

    override fun lazyLoadData() {
        // A missing bundle or key falls back to type 0.
        val type = arguments?.getInt("type")?:0
        mViewModel.getCourseList(type,pageNum)
    }

    override fun addObserve() {
        mViewModel.courseListData.observe(this) {
            // A result that arrives while load-more is running is appended. Any other result,
            // including the first load and a refresh, replaces the list.
            if (mBinding.smartRefreshLayout.isLoading){
                mAdapter.addData(it)
                mBinding.smartRefreshLayout.finishLoadMore()
            }else{
                mAdapter.setNewInstance(it)
                mBinding.smartRefreshLayout.finishRefresh()
            }
        }
    }
}
