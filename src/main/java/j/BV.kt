/*
 * Screen listing point records page by page in a pull-to-refresh list. Refresh and load-more
 * gestures set pageNum and call initData. The observer then reads the refresh layout's state to
 * decide whether a result replaces or extends the adapter's rows.
 */
package j

import androidx.lifecycle.LifecycleOwner
import com.evvara.common.base.BaseActivity
import com.evvara.health.view.adapter.IntegrationRecordAdapter
import com.hh.hts.databinding.ActivityIntegrationrecordBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class BV : BaseActivity<JX, ActivityIntegrationrecordBinding>() {

    private val mAdapter = IntegrationRecordAdapter()

    /**
     * Page asked of JX next: reset to 1 on refresh, raised by one per load-more, so two load-mores
     * after a refresh request page 3.
     */
    private var pageNum = 1

    override fun initViews() {
        mBinding.mTopBar.setCallBack {
            finish()
        }

        mBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNum++
                initData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                initData()
            }
        })
        mBinding.mRecyclerView.adapter = mAdapter
    }

    override fun initData() {
        mViewModel.initData(pageNum)
    }

    override fun addObserve() {
        mViewModel.listData.observe(this as LifecycleOwner) {
            // A running refresh means page 1 arrived, so rows are replaced, not appended.
            if (mBinding.smartRefreshLayout.isRefreshing) {
                mAdapter.setNewInstance(it)
                mBinding.smartRefreshLayout.finishRefresh()
                return@observe
            }
            if (mBinding.smartRefreshLayout.isLoading) {
                // An empty page ends paging and leaves the current rows untouched.
                if (it.isEmpty()) {
                    mBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    mAdapter.addData(it)
                    mBinding.smartRefreshLayout.finishLoadMore()
                }
                return@observe
            }
            // Results arriving outside any gesture, such as a first load, replace the list.
            mAdapter.setNewInstance(it)
        }
    }
}
