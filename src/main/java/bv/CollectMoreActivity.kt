/*
 * Builds the collection screen as tabs with one page each. The "from" extra picks the argument
 * sent to collectTab. Each list from the view model gets one extra tab put in front, and each tab
 * becomes a CollectListFragment given its categoryId and from.
 */
package bv

import android.os.Bundle
import com.evvara.common.base.BaseActivity
import com.evvara.common.network.entity.BasicResponse
import com.evvara.commonui.adapter.ViewPagerAdapter
import com.evvara.feature.health.fatigue.fragment.CollectListFragment
import com.evvara.feature.health.fatigue.viewModel.MyCollectTabViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityMyCollectTabBinding

/**
 * 我的收藏
 */
class CollectMoreActivity : BaseActivity<MyCollectTabViewModel, ActivityMyCollectTabBinding>() {
    /**
     * Read lazily on first use; a missing extra gives 0.
     */
    private val from by lazy {
        intent.getIntExtra("from", 0)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        mBinding.titleBar.setCallBack {
            finish()
        }

    }

    override fun initData() {
        // from 0 requests 8; any other value, e.g. 1, requests 2.
        mViewModel.collectTab(if (from == 0) 8 else 2)
    }

    override fun addObserve() {
        mViewModel.collectTabLiveData.observe(this) {
            // A copy of the emitted list gets this entry as the first tab and page.
            val tabs = it.toMutableList()
            tabs.add(
                0,
                BasicResponse.MusicCollectTabType(
                    name = getString(R.string.tip_21_0127_02)
                )
            )

            // A new adapter is built on every emission, so all pages are recreated each time.
            val adapter = ViewPagerAdapter(supportFragmentManager)

            tabs.forEach { value ->
                adapter.addFragment(CollectListFragment(value.categoryId, from), value.name)
            }

            mBinding.viewpage.adapter = adapter
            // The tab strip is bound after the adapter is set, so its titles come from this
            // adapter.
            mBinding.slidingTabLayout.setViewPager(mBinding.viewpage)
        }
    }
}
