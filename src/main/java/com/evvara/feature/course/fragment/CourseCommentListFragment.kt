/*
 * Shows a paged list of comments for one course and lets the user post a comment and like or
 * unlike entries. The course id lives in the arguments, and pageNum starts at 1 and grows by one
 * on each load-more. Each page returned by courseCommonLiveData is appended, and an empty page
 * marks the end of the list. A like tap records the item's position and calls the view model. When
 * likeData fires, that remembered item's like flag and count are flipped locally rather than
 * reloaded.
 */
package com.evvara.feature.course.fragment

import android.text.Editable
import android.text.TextUtils
import androidx.core.os.bundleOf
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvara.common.base.BaseFragment
import com.evvara.feature.course.adapter.CourseCommentAdapter
import com.evvara.feature.course.model.CourseCommentListViewModel
import com.hh.hre.she.R
import com.hh.hre.she.databinding.FragmentCourseCommentListBinding
import a.SimpleTextWatcher

/**
 * 评论列表
 */
class CourseCommentListFragment() : BaseFragment<CourseCommentListViewModel,FragmentCourseCommentListBinding>() {

    /** courseId is kept in the arguments, so the fragment can be restored. */
    constructor(courseId: Int) : this() {
        arguments = bundleOf("courseId" to courseId)
    }

    /**
     * requireArguments throws when there are no arguments at all. A bundle without the key yields
     * 0.
     */
    val courseId get() = requireArguments().getInt("courseId")

    private val mAdapter = CourseCommentAdapter()

    /**
     * Only the most recent tap is kept, so a like response is always applied to whichever row was
     * tapped last.
     */
    private var clickPos = -1

    private var pageNum = 1

    override fun initViews() {
        mBinding.btnPush.setOnClickListener {
            sendComment()
        }
        mBinding.editText.addTextChangedListener(object : SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable) {
                // Posting is allowed only when the input is non-empty. Whitespace-only text still
                // counts as non-empty.
                mBinding.btnPush.isEnabled = !TextUtils.isEmpty(mBinding.editText.text.toString())
            }
        })
        mAdapter.setOnItemChildClickListener { _, _, position ->
            clickPos = position
            val item = mAdapter.getItem(position)
            // The requested state is the opposite of the current one: true when isLike is anything
            // other than 1.
            mViewModel.like(item.id!!,item.isLike()!=1)
        }
        mBinding.recyclerview.adapter = mAdapter
        mBinding.smartRefreshLayout.setOnLoadMoreListener {
            pageNum++
            lazyLoadData()
            // This ends the load-more spinner after 60000 ms as a fallback; the observer ends it
            // sooner when data arrives.
            mBinding.smartRefreshLayout.finishLoadMore(60000)
        }
    }

    override fun lazyLoadData() {
        mViewModel.getCommonList(courseId,pageNum)
    }

    override fun addObserve() {
        mViewModel.courseCommonLiveData.observe(this) {
            // A null or empty page finishes paging for good. pageNum has already been advanced
            // past it.
            if (!it.records.isNullOrEmpty()){
                mAdapter.addData(it.records)
                mBinding.smartRefreshLayout.finishLoadMore()
            }else{
                mBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        mViewModel.sendCommentData.observe(this) {
            ToastUtils.showShort(R.string.course_tip_29)
            // The posted comment is not added to the list here; only the input is cleared and the
            // keyboard hidden.
            mBinding.editText.setText("")
            KeyboardUtils.hideSoftInput(requireActivity())
        }
        mViewModel.likeData.observe(this) {
            val item = mAdapter.getItem(clickPos)
            // The flag is flipped first, and the count then follows the new state. For example,
            // liked with 5 likes becomes not liked with 4.
            item.setLike(if (item.isLike()==1) 0 else 1)
            item.likeNum = if (item.isLike()==1) (item.likeNum + 1) else (item.likeNum - 1)
            mAdapter.notifyItemChanged(clickPos)
        }
    }

    private fun sendComment(){
        mViewModel.sendComment(courseId,mBinding.editText.text.toString())
    }
}
