/*
 * Hosts a temperature screen whose ViewPager2 shows four prebuilt pages linked to a TabLayout,
 * with swiping turned off so pages change through the tabs. The launch intent's lastTime, in
 * seconds, is read in initData and copied into every page's arguments along with the page index as
 * type, so initViews relies on initData having run first. The top-bar menu and expand actions find
 * the selected page and forward to its share or showCalendarDialog method. An ad list from the
 * view model fills a RecyclerView whose items open an H5 page, and page start and end events are
 * reported on resume and pause.
 */
package bq

import a.TopBar
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import bh.DK
import bj.DO
import com.blankj.utilcode.util.CollectionUtils
import com.google.android.material.tabs.TabLayoutMediator
import com.evvara.common.base.BaseActivity
import com.evvara.commonui.ad.ListAdAdapter
import com.evvara.commonui.dialog.HomeTopDialog
import com.evvara.commponent.Navigator
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.commponent.module.h5.H5Config
import com.evvara.feature.health.viewmodel.TemperatureViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityTemperatureBinding

/**
 * Temperature screen with four tab pages: one MU and three TemperatureFragment, each given its tab position as
 * "type". The menu and expand actions work on whichever page is selected.
 */
class EE : BaseActivity<TemperatureViewModel, ActivityTemperatureBinding>() {
    /**
     * Built once in initViews, with array index equal to tab position; being lateinit, the top-bar
     * handlers that read it must not run before initViews.
     */
    lateinit var fragments: Array<Fragment>
    /**
     * Shared state: the ad observer fills this adapter and the item click listener reads items
     * back from it by position.
     */
    private val mAdAdapter = ListAdAdapter()
    private var lastTime: Long = 0

    override fun initData() {
        super.initData()
        // Seconds, not milliseconds: the default is the current millisecond clock divided by 1000.
        lastTime = intent.getLongExtra("lastTime", System.currentTimeMillis() / 1000)
    }

    override fun initViews() {
        super.initViews()
        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() {
                finish()
            }

            override fun onClickMenu() {
                val tips = listOf(
                    HomeTopDialog.MenuBean(getString(R.string.fenxiang), 0),
                    HomeTopDialog.MenuBean(getString(R.string.all_data), 0),
                    HomeTopDialog.MenuBean(getString(R.string.explain), 0)
                )
                HomeTopDialog(context, tips) { position ->
                    when (position) {
                        0 -> {
                            val index = mBinding.tabLayout.selectedTabPosition
                            // The tag lookup finds the fragment the pager adapter has attached for
                            // this index; when there is none, the array entry is used instead, and
                            // the isAdded checks below skip it if it is not attached.
                            val fragment = supportFragmentManager.findFragmentByTag("f$index") ?: fragments[index]
                            // Both page types get the same selected tab position, but each type is
                            // checked and cast separately before calling share.
                            if (fragment is MU && fragment.isAdded) {
                                fragment.share(mBinding.tabLayout.selectedTabPosition)
                            } else if (fragment is TemperatureFragment && fragment.isAdded) {
                                fragment.share(mBinding.tabLayout.selectedTabPosition)
                            }
                        }
                        1 -> {
                            DK.startHealthTotalActivity(context, 10007)
                        }
                        2 -> {
                            val bundle = Bundle()
                            bundle.putInt("type", 10007)
                            Navigator.start(context, DO::class.java, bundle)
                        }
                    }
                }.showMenuDialog()
            }

            override fun onClickExpand() {
                val index = mBinding.tabLayout.selectedTabPosition
                val fragment = supportFragmentManager.findFragmentByTag("f$index") ?: fragments[index]
                // Returns without action for pages that are not attached, so no calendar dialog is
                // opened from a detached fragment.
                if (!fragment.isAdded) {
                    return
                }
                if (fragment is MU) {
                    fragment.showCalendarDialog()
                } else if (fragment is TemperatureFragment) {
                    fragment.showCalendarDialog()
                }
            }
        })
        mBinding.tvAdd.setOnClickListener { Navigator.start(context, EF::class.java) }
        fragments = arrayOf(
            MU().apply { arguments = createBundle(lastTime, 0) },
            TemperatureFragment().apply { arguments = createBundle(lastTime, 1) },
            TemperatureFragment().apply { arguments = createBundle(lastTime, 2) },
            TemperatureFragment().apply { arguments = createBundle(lastTime, 3) }
        )
        // A limit of 4 on each side covers all four pages, so every page stays alive once created
        // and switching tabs does not rebuild it.
        mBinding.viewPage.offscreenPageLimit = 4
        mBinding.viewPage.isUserInputEnabled = false
        mBinding.viewPage.adapter = object : FragmentStateAdapter(this) {
            // Hands back the prebuilt instances rather than new ones; their arguments were already
            // set by createBundle.
            override fun createFragment(position: Int): Fragment = fragments[position]

            override fun getItemCount(): Int = fragments.size
        }
        // autoRefresh is true and smoothScroll is false, so a tab click jumps straight to its page
        // without animating through the pages in between.
        TabLayoutMediator(mBinding.tabLayout, mBinding.viewPage, true, false) { tab, position ->
            tab.view.isLongClickable = false
            // Label order must match the order of the fragments array, because the same position
            // selects both the tab and the page.
            when (position) {
                0 -> {
                    tab.setText(R.string.pilao_ri)
                }
                1 -> {
                    tab.setText(R.string.pilao_zhou)
                }
                2 -> {
                    tab.setText(R.string.pilao_yue)
                }
                3 -> {
                    tab.setText(R.string.pilao_nian)
                }
            }
        }.attach()
        // Logs an article event, then opens the clicked item's infoUrl with its infoTitle as the
        // page title.
        mAdAdapter.setOnItemClickListener { adapter, view, position ->
            PageEventManager.get()
                .onEventMessage(PageEventConstants.EVENT_HOME_TEMPERATURE_ARTICLE_DETAIL)
            val info = mAdAdapter.getItem(position)
            ServiceManager.getH5Service().open(context, H5Config.Builder().setTitle(info.infoTitle)
                .setUrl(info.infoUrl)
                .build())
        }
    }

    /**
     * Builds the arguments each page reads: lastTime in seconds and type, which is the page's tab
     * index from 0 to 3.
     */
    private fun createBundle(lastTime: Long, type: Int): Bundle {
        val bundle = Bundle()
        bundle.putLong("lastTime", lastTime)
        bundle.putInt("type", type)
        return bundle
    }

    override fun addObserve() {
        super.addObserve()
        // A null or empty list returns early and leaves the ad views as the layout sets them;
        // otherwise both views become visible and the adapter data is replaced. The layout manager
        // and adapter are assigned again on each emission.
        mViewModel.adListData.observe(this) { list ->
            if (CollectionUtils.isEmpty(list)) return@observe
            mBinding.tvAdv.visibility = View.VISIBLE
            mBinding.rvAdv.visibility = View.VISIBLE
            mBinding.rvAdv.layoutManager = LinearLayoutManager(context)
            mBinding.rvAdv.adapter = mAdAdapter
            mAdAdapter.setNewInstance(list.toMutableList())
        }
    }

    override fun loadData() {
        // The result arrives through adListData, which addObserve watches.
        mViewModel.queryAd("11")
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause, so each visible period of the screen is reported as
        // one start and end.
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_HOME_TEMPERATURE)
    }

    override fun onPause() {
        super.onPause()
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_HOME_TEMPERATURE)
    }
}
