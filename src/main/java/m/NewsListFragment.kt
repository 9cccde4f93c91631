/*
 * Shows a paged news list for one channel, read from the "title" argument in initData.
 * lazyLoadData asks the view model for the current page, pull-to-refresh sets page back to 0, and
 * load-more raises page before asking for the next one. Each result comes back through
 * listContentLiveData, and showData either replaces the list (page 0) or appends to it. Tapping a
 * row opens that item's url through the H5 service. channel must be set before any request is
 * made, because every request reads it with !!.
 */
package m

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.animation.BaseAnimation
import com.evvara.common.base.BaseFragment
import com.evvara.common.network.entity.health.NewsListData
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.h5.H5Config
import com.evvara.health.view.find.adapter.NewsListAdapter
import com.evvara.health.view.find.viewmodel.FindViewModel
import com.hh.hts.R
import com.hh.hts.databinding.FragmentNewsListBinding

class NewsListFragment : BaseFragment<FindViewModel, FragmentNewsListBinding>() {

    var channel: String? = null
    var page = 0
    /**
     * Shared by the refresh, load-more and click handlers; its data list is what the click handler
     * indexes by position.
     */
    var mAdapter = NewsListAdapter()

    override fun addObserve() {
        super.addObserve()
        mViewModel.listContentLiveData.observe(this) { list ->
            showData(list.toMutableList())
        }
    }

    override fun initData() {
        super.initData()
        arguments?.getString("title").let {
            channel = it
        }
    }

    override fun initViews() {
        super.initViews()

        mBinding.swipeLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.color_ec7445))
        mBinding.swipeLayout.setOnRefreshListener {
            // Resetting to 0 makes showData replace the list instead of appending to it.
            page = 0
            mViewModel.getNewDetailsData(channel!!, page)
        }

        mBinding.rvNews.adapter = mAdapter
        mAdapter.animationEnable = true
        mAdapter.adapterAnimation = object : BaseAnimation {
            override fun animators(view: View): Array<Animator> {
                return arrayOf<Animator>(
                    ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1.toFloat(), 1f),
                    ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1.toFloat(), 1f)
                )
            }
        }
        mAdapter.loadMoreModule.isEnableLoadMore = true
        mAdapter.loadMoreModule.isAutoLoadMore = true
        // With 1, the next page is requested once the list scrolls to within one item of its end.
        mAdapter.loadMoreModule.preLoadNumber = 1
        // A first page too short to fill the screen does not trigger load-more on its own.
        mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false

        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // page is raised before the request, so after the first page the next call asks for
            // page 1 and showData appends the result.
            page++
            mBinding.swipeLayout.isRefreshing = false
            mViewModel.getNewDetailsData(channel!!, page)
        }

        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.data[position]
            ServiceManager.getH5Service().open(
                mContext,
                H5Config.Builder().setTitle(item.title ?: "").setUrl(item.url).build()
            )
        }

    }



    override fun lazyLoadData() {
        super.lazyLoadData()
        mViewModel.getNewDetailsData(channel!!, page)

    }

    private fun showData(list: MutableList<NewsListData>) {
        // Ends the loading footer so a later scroll can start the next load-more.
        mAdapter.loadMoreModule.loadMoreComplete()
        mBinding.swipeLayout.isRefreshing = false
        // Example: page 0 from a refresh or the first load replaces the adapter data, while page 2
        // adds its items after those already shown.
        if (page < 1) {
            mAdapter.setNewInstance(list)
        } else {
            mAdapter.addData(list)
        }
    }

}
