/*
 * Shows three MW pages under a tab strip, each built with the same lastTime and a page number 1, 2
 * or 3, and routes top-bar actions to the page whose tab is selected. Tab position, pager position
 * and fragments index all coincide, and initData must fill the array before any callback indexes
 * it. The menu asks for file permission before offering share and navigation entries.
 */
package br

import a.TopBar
import android.content.res.ColorStateList
import android.os.Bundle
import android.transition.Explode
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evvara.common.base.BaseActivity
import com.evvara.common.permissions.PermissionsManager
import com.evvara.commonui.ad.ListAdAdapter
import com.evvara.commonui.dialog.CommonTipDialog
import com.evvara.commonui.dialog.HomeTopDialog
import com.evvara.commonui.utils.ImageUtils
import com.evvara.commponent.Navigator
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.commponent.module.course.HomeCourseFragment
import com.evvara.commponent.module.h5.H5Config
import com.evvara.feature.health.viewmodel.HealthBaseViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityValidBinding
import bh.DK
import bj.DO

class EH : BaseActivity<HealthBaseViewModel, ActivityValidBinding>() {

    /**
     * Passed unchanged to every page; without a "lastTime" extra it defaults to the current time
     * in seconds, since milliseconds are divided by 1000.
     */
    private var lastTime = 0L

    /**
     * Its order must match the tab titles set in the mediator below, because both the adapter and
     * the callbacks index it by position.
     */
    lateinit var fragments: Array<MW>

    private val mAdapter: ListAdAdapter = ListAdAdapter()

    override fun initData() {
        lastTime = intent.getLongExtra("lastTime", System.currentTimeMillis() / 1000)
        // FragmentStateAdapter tags its fragments "f" plus the item id, which by default is the
        // position, so a recreated activity reuses its restored pages instead of building fresh
        // instances beside them.
        fragments = arrayOf(
            supportFragmentManager.findFragmentByTag("f0") as? MW ?: MW.newInstance(lastTime, 1),
            supportFragmentManager.findFragmentByTag("f1") as? MW ?: MW.newInstance(lastTime, 2),
            supportFragmentManager.findFragmentByTag("f2") as? MW ?: MW.newInstance(lastTime, 3)
        )
        // With three pages, a limit of 3 keeps every created page alive while the user switches
        // tabs.
        mBinding.viewPage.offscreenPageLimit = 3
        // Swiping is off, so pages change only by tab selection.
        mBinding.viewPage.isUserInputEnabled = false
        mBinding.viewPage.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }
        }

        // The true argument rebuilds tabs when the adapter's data changes; false makes a tab tap
        // jump to its page without scrolling.
        TabLayoutMediator(
            mBinding.tabLayout,
            mBinding.viewPage,
            true,
            false
        ) { tab: TabLayout.Tab, position: Int ->
            when (position) {
                0 -> {
                    tab.setText(R.string.pilao_zhou)
                }

                1 -> {
                    tab.setText(R.string.pilao_yue)
                }

                2 -> {
                    tab.setText(R.string.pilao_nian)
                }
            }

        }.attach()
        mBinding.tabLayout.setTabRippleColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.transparent
                )
            )
        )
        // Each click logs an event, then opens the clicked item's URL with its title in the H5
        // page.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_METRE_ARTICLE_DETAIL)
            val item = mAdapter.getItem(position)
            ServiceManager.getH5Service().open(
                context,
                H5Config.Builder().setTitle(item.infoTitle).setUrl(item.infoUrl).build()
            )
        }
    }

    override fun initViews() {
        mBinding.mTopBar.setTitle(getString(R.string.youxiaohuodong))
        mBinding.mTopBar.setStatusBarColor(ContextCompat.getColor(context, R.color.transp))
        window.enterTransition = Explode().setDuration(300)
        this.initListener()
    }

    override fun loadData() {
        mViewModel.queryAd("17")
        // If the layout holds no HomeCourseFragment under that id, loading ends after the ad
        // query.
        val homeCourseFragment: HomeCourseFragment =
            mFragmentManager.findFragmentById(R.id.homeCourseFragment) as HomeCourseFragment?
                ?: return
        homeCourseFragment.refresh("1")
    }

    override fun addObserve() {
    }

    fun initListener() {
        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {

            override fun onClickBack() {
                finishAfterTransition()
            }

            override fun onClickMenu() {
                // On denial only a tip dialog appears and no menu opens.
                PermissionsManager.queryFilePermission(object : PermissionsManager.Callback {
                    override fun onGranted() {
                        val dataList = ArrayList<HomeTopDialog.MenuBean>()
                        dataList.add(
                            HomeTopDialog.MenuBean(getString(R.string.fenxiang), 0)
                        )
                        dataList.add(
                            HomeTopDialog.MenuBean(getString(R.string.all_data), 0)
                        )
                        dataList.add(
                            HomeTopDialog.MenuBean(getString(R.string.explain), 0)
                        )
                        // The reported index follows the order of the entries added above: 0 for
                        // fenxiang, 1 for all_data, 2 for explain.
                        HomeTopDialog(context, dataList) { position ->
                            when (position) {
                                0 -> {
                                    // A snapshot of shareTabLayout, saved under a name carrying
                                    // the current milliseconds, goes to the selected page's share.
                                    val fragment = fragments[mBinding.tabLayout.selectedTabPosition]
                                    fragment.share(
                                        ImageUtils.viewSaveToImage(
                                            mBinding.shareTabLayout, "valid_tab_${System.currentTimeMillis()}.jpg"
                                        )
                                    )
                                }
                                1 -> DK.startHealthTotalActivity(
                                    context,
                                    10010
                                )
                                2 -> {
                                    val bundle = Bundle()
                                    bundle.putInt("type", 10010)
                                    Navigator.start(context, DO::class.java, bundle)
                                }
                            }
                        }.showMenuDialog()
                    }

                    override fun onDenied() {
                        CommonTipDialog.showPermissionsTip(context, null)
                    }
                })

            }

            override fun onClickExpand() {
                // A page that initData created but the pager has not yet added is skipped, so no
                // dialog opens for it.
                val mw = fragments[mBinding.tabLayout.selectedTabPosition]
                if (!mw.isAdded) {
                    return
                }
                mw.showCalendarDialog()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_HOME_METRE)
    }

    override fun onPause() {
        super.onPause()
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_HOME_METRE)
    }

}
