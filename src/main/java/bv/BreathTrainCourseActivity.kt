/*
 * Shows a paged list of breath training courses with pull-to-refresh and load-more. Both gestures
 * change pageNum and call initData, which asks the view model for that page. The observer uses the
 * layout's loading state to tell a load-more result, which it appends, from a refresh or first
 * load, which replaces the list. Tapping an item opens its detail screen. A page-start event is
 * sent in onResume and a page-end event in onPause.
 */
package bv

import android.content.Intent
import android.os.Bundle
import com.evvara.common.base.BaseActivity
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.feature.health.fatigue.adapter.BreathTrainLAdapter
import com.evvara.feature.health.fatigue.viewModel.BreathTrainEntranceViewModel
import com.hh.hre.thh.databinding.ActivityBreathTrainListBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class BreathTrainCourseActivity : BaseActivity<BreathTrainEntranceViewModel, ActivityBreathTrainListBinding>() {
    /**
     * 1-based page number, shared by the listener and initData; refresh resets it, load-more
     * increments it.
     */
    private var pageNum = 1
    private val mAdapter = BreathTrainLAdapter()

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        mBinding.titleBar.setCallBack {
            finish()
        }

        mBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                initData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request, so it stays advanced even if that page comes
                // back empty.
                pageNum++
                initData()
            }

        })

        mBinding.recyclerView.adapter = mAdapter

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            // BreathTrainDetailActivity receives the item id under the "id" extra.
            startActivity(Intent(this, BreathTrainDetailActivity::class.java).apply {
                putExtra("id", item.id)
            })
        }

    }

    override fun initData() {
        mViewModel.getTrainData(pageNum)
    }

    override fun addObserve() {
        mViewModel.trainLiveData.observe(this) {
            // Only a pending load-more counts here; any other result is handled as a refresh or
            // the first load.
            if (mBinding.smartRefreshLayout.isLoading) {
                if (it == null || it.isEmpty()) {
                    // A null or empty page ends paging, so further load-more gestures stop
                    // requesting.
                    mBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    mAdapter.addData(it)
                    mBinding.smartRefreshLayout.finishLoadMore()
                }
            } else {
                // The whole list is replaced with the emitted page, e.g. page 1 after a refresh.
                mAdapter.setNewInstance(it)
                mBinding.smartRefreshLayout.finishRefresh()
            }
        }

    }

    override fun onResume() {
        super.onResume()
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_HOME_BREATHE_TRAIN_COURSE)

    }

    override fun onPause() {
        super.onPause()
        // Paired with the onResume call, so the page is timed only while visible.
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_HOME_BREATHE_TRAIN_COURSE)
    }
}
