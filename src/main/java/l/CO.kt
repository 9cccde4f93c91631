/*
 * Shows the user's past feedback records as a paged list that is loaded through the view model by
 * page number. Pull-to-refresh sets pageNum back to 1 and load-more increments it. Both then call
 * initData. The observer checks whether the refresh layout is loading more to decide between
 * appending rows and replacing the whole list. A long press on a record copies its issue number.
 */
package l

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ClipboardUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.utils.ToastUtils
import com.hh.hts.R
import com.hh.hts.databinding.ActivityMyFeedbackLayoutBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 历史反馈记录
 */
class CO : BaseActivity<KD, ActivityMyFeedbackLayoutBinding>() {
    private val mAdapter = FeedbackRecordAdapter()
    /**
     * 1-based page index sent to getHistoryFeedback. Refresh resets it and load-more advances it.
     */
    private var pageNum = 1
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        mBinding.mTopBar.setCallBack {
            finish()
        }

        val mRecyclerview = mBinding.recyclerview
        mAdapter.setOnItemLongClickListener { _, _, position ->
            ClipboardUtils.copyText(mAdapter.getItem(position).issueNo)
            ToastUtils.showToast(getString(R.string.device_tip_2004))
            true
        }
        mRecyclerview.adapter = mAdapter
        mBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                initData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNum += 1
                initData()
            }
        })
    }

    override fun initData() {
        mViewModel.getHistoryFeedback(pageNum)
    }

    override fun addObserve() {
        mViewModel.feedBackListData.observe(this) {
            // isLoading is true only for a load-more result. For example, an empty page 3 ends
            // paging with no-more-data and keeps the rows already shown.
            val loadMore = mBinding.smartRefreshLayout.isLoading
            val isEmpty = it.isNullOrEmpty()
            if (loadMore) {
                if (isEmpty) {
                    mBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    mAdapter.addData(it)
                    mBinding.smartRefreshLayout.finishLoadMore()
                }
            } else {
                // On first load or refresh the list is replaced. An empty result hides the list
                // and shows noDataLayout instead.
                mBinding.smartRefreshLayout.visibility = if (isEmpty) View.GONE else View.VISIBLE
                mBinding.noDataLayout.visibility = if (isEmpty) View.VISIBLE else View.GONE
                mBinding.smartRefreshLayout.finishRefresh()
                mAdapter.setList(it)
            }
        }
    }
}
