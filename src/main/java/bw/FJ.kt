/*
 * Shows a paged list of past health warnings with pull-to-refresh and load-more. Every request
 * goes through getDataNet with a page number: a refresh resets the shared currentPage to 1 and
 * replaces the rows, while load-more advances it and appends. After each success the combined list
 * is re-sorted newest first, the empty-state image is toggled and the adapter redraws. On failure
 * the rows are left as they were.
 */
package bw

import android.view.View
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.BaseObserver
import com.evvara.common.network.entity.healthwarning.HealthWaringHistoryBean
import com.evvara.common.work.FamilyWarningNet
import com.hh.hre.thh.databinding.ActivityHistoryWarningBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class FJ : BaseActivity<BaseViewModel, ActivityHistoryWarningBinding>() {

    /**
     * Page number last requested, starting at 1; load-more advances it before the request is sent.
     */
    private var currentPage = 1
    private val adapter = HealthWarningHistoryAdapter()

    override fun initViews() {
        mBinding.rvHistoryWarning.adapter = adapter
        // Runs before any data arrives, so the empty-state image shows while the adapter still has
        // no rows.
        notifyRecycler()
        initListener()
    }

    override fun initData() {
        getDataNet(currentPage)
    }

    private fun initListener() {

        mBinding.mTopBar.setCallBack {
            finish()
        }

        mBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                currentPage = 1
                getDataNet(currentPage)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                currentPage++
                getDataNet(currentPage)
            }

        })
    }

    /**
     * The parameter shadows the field of the same name, which is why onFail reaches the field
     * through this@FJ.
     */
    private fun getDataNet(currentPage: Int) {
        FamilyWarningNet.getWarningHistory(currentPage, object : BaseObserver<List<HealthWaringHistoryBean>>() {
            override fun onSuccess(data: List<HealthWaringHistoryBean>) {
                // The refresh state alone decides replace versus append, so a load that is not a
                // refresh, such as the one from initData, appends to the current rows.
                if(mBinding.smartRefreshLayout.isRefreshing){
                    adapter.data.clear()
                    adapter.data.addAll(data)
                    mBinding.smartRefreshLayout.finishRefresh()
                }else{
                    adapter.data.addAll(data)
                    mBinding.smartRefreshLayout.finishLoadMore()
                }
                notifyRecycler()
                //按时间倒序排列
                adapter.data.apply {
                    if(size > 1){
                        sortByDescending {
                            it.warnTime
                        }
                    }
                }
                // Runs after the sort, so the redraw shows the rows in their sorted order.
                adapter.notifyDataSetChanged()
            }
            // On failure the list stays as it was and the running refresh or load-more indicator
            // is stopped; a failed load-more also steps the page back.
            override fun onFail(code: Int, msg: String) {
                if(mBinding.smartRefreshLayout.isRefreshing){
                    mBinding.smartRefreshLayout.finishRefresh()
                }else{
                    // Keeps the page from going below 1. Example: a failed request for page 2
                    // steps back to 1, so the next load-more asks for page 2 again.
                    if (this@FJ.currentPage > 1) {
                        this@FJ.currentPage--
                    }
                    mBinding.smartRefreshLayout.finishLoadMore()
                }
            }
        })

    }

    /**
     * Only emptiness is checked, so calling this before the sort gives the same result.
     */
    private fun notifyRecycler() {
        if (adapter.data.isEmpty()) {
            mBinding.ivEmptyData.visibility = View.VISIBLE
        } else {
            mBinding.ivEmptyData.visibility = View.GONE
        }
    }


}
