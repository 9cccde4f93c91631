/*
 * Shows health statistics as a list of header rows, newest first, where each header can expand
 * into its detail rows. loadData resets the view model's requestTimeStamp and calls requestData,
 * which chooses a view-model request based on healthType. The three LiveData observers then fill
 * the adapter. Tapping a header that has no details requests that month's details by list
 * position, and the detail observer writes them back into the same header. initData must run
 * before initViews and addObserve, because it assigns the lateinit adapter they use.
 */
package bh

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.evvara.common.base.BaseFragment
import com.evvara.common.utils.DateUtil
import com.evvara.feature.health.adapter.HealthTotalAdapter
import com.evvara.feature.health.bean.HealthTotalContentBean
import com.evvara.feature.health.bean.HealthTotalTitleBean
import com.evvara.feature.health.viewmodel.HealthTotalViewModel
import com.hh.hre.thh.databinding.FragmentHealthTotalBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.Comparator

class HealthTotalFragment :
    BaseFragment<HealthTotalViewModel, FragmentHealthTotalBinding>() {
    /**
     * Assigned in initData; any access before that throws because it is lateinit.
     */
    private lateinit var adapter: HealthTotalAdapter
    /**
     * Holds 10000 when no "type" argument is supplied.
     */
    private var healthType: Int = 10000

    companion object {
        /**
         * Passes the type through arguments, so initData can read it back later.
         */
        fun newInstance(type: Int) = HealthTotalFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
            }
        }
    }

    override fun initData() {
        super.initData()
        arguments?.let {
            healthType = it.getInt("type", 10000)
        }
        // The adapter's boolean flag is true only for types 10000 and 10005.
        adapter = HealthTotalAdapter(healthType == 10005 || healthType == 10000)
        mBinding.recyclerview.adapter = adapter
        mBinding.recyclerview.layoutManager = LinearLayoutManager(context)
    }

    override fun initViews() {
        super.initViews()
        // Each clicked row is cast to HealthTotalTitleBean, so every row the adapter holds must be
        // a title bean.
        adapter.setOnItemClickListener { _, _, position ->
            val titleItem = adapter.data[position] as HealthTotalTitleBean
            val detailList = titleItem.detailList
            // A header without details triggers a fetch for the whole month around its timestamp.
            // The detail observer later expands the header, so it is not toggled here.
            if (detailList == null || detailList.isEmpty()) {
                mViewModel.requestStatistDetailLocalData(
                    mContext,
                    position,
                    healthType,
                    DateUtil.getFirstDayOfMonth(titleItem.timeStamp),
                    DateUtil.getEndDayOfMonth(titleItem.timeStamp)
                )
            } else {
                // Details are already loaded, so the click only flips expansion and rebinds that
                // one row.
                titleItem.isExpanded = !titleItem.isExpanded
                adapter.setData(position, titleItem)
            }
        }
        adapter.setOnItemChildClickListener(object : HealthTotalAdapter.OnItemChildClickListener {
            override fun onItemClick(bean: HealthTotalContentBean) {
                // Only these four types open the detail screen; taps on content rows of other
                // types do nothing.
                if (healthType == 10000
                    || healthType == 10005
                    || healthType == 20013
                    || healthType == 20014
                ) {
                    DL.startHealthTotalDetailActivity(mContext, healthType, bean.timeStamp, bean.mac)
                }
            }
        })
        mBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Moves the cursor back one year, working in seconds. For a timestamp in year N,
                // the start of year N is converted to milliseconds, one day is subtracted, and the
                // result is divided back to seconds. That gives a time on the last day of year
                // N-1, which requestData then maps to the start of year N-1.
                mViewModel.requestTimeStamp = DateUtil.addDay(DateUtil.getFirstDayOfYear(mViewModel.requestTimeStamp) * 1000, -1) / 1000
                requestData(true)
            }
        })
    }

    override fun loadData() {
        super.loadData()
        // A refresh always starts again from the current day, dropping any year that load-more had
        // moved back to.
        mViewModel.requestTimeStamp = DateUtil.getDayStartTime()
        requestData(false)
    }

    override fun addObserve() {
        super.addObserve()
        mViewModel.healthStatistLivaData.observe(this) {
            // The pair's second value is the load-more flag, and third is the list of headers for
            // that year.
            val isLoadMore = it.second as Boolean
            if (isLoadMore) {
                mBinding.smartRefreshLayout.finishLoadMore()
                if (!it.third.isNullOrEmpty()) {
                    // Load-more appends the older year below the existing rows, also sorted newest
                    // first.
                    adapter.addData(it.third!!.sortedWith(Comparator { o1: HealthTotalTitleBean, o2: HealthTotalTitleBean -> compareValues(o2.timeStamp, o1.timeStamp) }))
                }
            } else {
                mBinding.smartRefreshLayout.finishRefresh()
                mBinding.noDataLayout.visibility = View.GONE
                if (!it.third.isNullOrEmpty()) {
                    val sortedList = it.third!!.sortedWith(Comparator { o1: HealthTotalTitleBean, o2: HealthTotalTitleBean -> compareValues(o2.timeStamp, o1.timeStamp) })
                    // After a refresh, the newest header starts expanded, and its details are
                    // requested straight away for position 0.
                    sortedList[0].isExpanded = true
                    adapter.setList(sortedList)
                    mViewModel.requestStatistDetailLocalData(mContext, 0, healthType,
                        DateUtil.getFirstDayOfMonth(sortedList[0].timeStamp),
                        DateUtil.getEndDayOfMonth(sortedList[0].timeStamp)
                    )
                }
                // When a refresh returns an empty or null list, the list is hidden and the empty
                // state is shown.
                mBinding.smartRefreshLayout.visibility = if (it.third.isNullOrEmpty()) View.GONE else View.VISIBLE
                mBinding.noDataLayout.visibility = if (it.third.isNullOrEmpty()) View.VISIBLE else View.GONE
            }
        }


        mViewModel.healthStatistDetailLivaData.observe(this) {
            if (!it.third.isNullOrEmpty()) {
                // Drops results for positions that no longer exist. For example, with 3 rows,
                // position 3 is ignored.
                if (it.second!! <= adapter.data.size - 1) {
                    val item = adapter.data[it.second!!] as HealthTotalTitleBean
                    item.detailList = it.third
                    item.isExpanded = true
                    adapter.setData(it.second!!, item)
                }
            }
        }
        // Warning data replaces the whole list and ends both refresh and load-more states,
        // whichever one is active.
        mViewModel.healthWarnStatistLivaData.observe(this) {
            mBinding.smartRefreshLayout.finishLoadMore()
            mBinding.smartRefreshLayout.finishRefresh()
            if (it.isNotEmpty()) {
                adapter.setList(it.sortedWith(Comparator { o1: HealthTotalTitleBean, o2: HealthTotalTitleBean -> compareValues(o2.timeStamp, o1.timeStamp) }))
            }
            mBinding.smartRefreshLayout.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            mBinding.noDataLayout.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
    }


    /**
     * Listed types load the yearly local statistics; every other type loads warning records.
     */
    fun requestData(isLoadMore: Boolean) {
        // All three statistics branches make the same call with the start of the cursor's year.
        // Any other type falls through to warning records, which are not paged by year.
        when (healthType) {
            10010, 10011 -> {
                mViewModel.requestStatistLocalData(healthType, DateUtil.getFirstDayOfYear(mViewModel.requestTimeStamp), isLoadMore)
                // Each branch turns off the refresh layout after starting its request.
                mBinding.smartRefreshLayout.isEnabled = false
                return
            }

            10000, 10001,
            10002,
            10003,
            10004,
            10005,
            10006,
            10007,
            10008 -> {
                mViewModel.requestStatistLocalData(healthType, DateUtil.getFirstDayOfYear(mViewModel.requestTimeStamp), isLoadMore)
                mBinding.smartRefreshLayout.isEnabled = false
                return
            }

            20013, 20014 -> {
                mViewModel.requestStatistLocalData(healthType, DateUtil.getFirstDayOfYear(mViewModel.requestTimeStamp), isLoadMore)
                mBinding.smartRefreshLayout.isEnabled = false
                return
            }

            else -> {
                mViewModel.requestHealthWarnData(mContext, healthType)
                mBinding.smartRefreshLayout.isEnabled = false
                return
            }

        }
    }
}
