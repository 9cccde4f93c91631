/*
 * Hosts four SleepFragment pages in a ViewPager2 linked to a tab layout. Every page starts from
 * the "lastTime" extra, or from the start of today if that extra is absent. The fragments array is
 * shared state: the expand action and the share menu index it by the selected tab, and the layout
 * listener indexes it by the pager's current item. loadData asks the view model for a list, and
 * addObserve shows that list in the RecyclerView. Page start and end events are paired in onResume
 * and onPause.
 */
package bk

import a.TopBar
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import bh.DK
import com.google.android.material.tabs.TabLayoutMediator
import com.evvara.common.base.BaseActivity
import com.evvara.common.permissions.PermissionsManager
import com.evvara.common.utils.DateUtil
import com.evvara.commonui.ad.ListAdAdapter
import com.evvara.commonui.dialog.CommonTipDialog
import com.evvara.commonui.dialog.HomeTopDialog
import com.evvara.commonui.utils.ViewUtils
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.commponent.module.h5.H5Config
import com.evvara.feature.health.viewmodel.HealthBaseViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivitySleepBinding

class SleepActivity : BaseActivity<HealthBaseViewModel, ActivitySleepBinding>() {

    /**
     * Indexed by both tab position and pager position, so its order must match the tab titles set
     * in the mediator. initViews fills it before any callback reads it.
     */
    lateinit var fragments: Array<SleepFragment>

    /**
     * Starts empty and gets items only from adListData. A click on an item opens its infoUrl in
     * the H5 page.
     */
    private var adapter: ListAdAdapter = ListAdAdapter()

    override fun initViews() {
        val selectTime = intent.getLongExtra("lastTime", DateUtil.getDayStartTime())

        mBinding.mTopBar.setStatusBarColor(Color.TRANSPARENT)

        // Day, week, month and year pages
        fragments = arrayOf(
            supportFragmentManager.findFragmentByTag("f0") as? SleepFragment ?: SleepFragment.newInstance(
                selectTime,
                0
            ),
            supportFragmentManager.findFragmentByTag("f1") as? SleepFragment ?: SleepFragment.newInstance(
                selectTime,
                1
            ),
            supportFragmentManager.findFragmentByTag("f2") as? SleepFragment ?: SleepFragment.newInstance(
                selectTime,
                2
            ),
            supportFragmentManager.findFragmentByTag("f3") as? SleepFragment ?: SleepFragment.newInstance(
                selectTime,
                3
            )
        )
        // The tag lookups above reuse the fragments FragmentStateAdapter restores after
        // recreation, since it tags each one "f" plus its item id, which defaults to the position.
        // With the limit equal to the page count, all four pages stay alive while the user
        // switches tabs.
        mBinding.viewPage.offscreenPageLimit = fragments.size

        // Swiping is turned off, so pages change only through the tabs.
        mBinding.viewPage.isUserInputEnabled = false

        mBinding.viewPage.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                // Returns the same instance each time, so the array, the positions and the "f"
                // tags must stay in step.
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }

        }

        // autoRefresh is on and smoothScroll is off, so a tab click jumps straight to its page
        // without animation.
        TabLayoutMediator(
            mBinding.tabLayout,
            mBinding.viewPage,
            true,
            false
        ) { tab, position ->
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

        // The transparent ripple colour removes the touch highlight from the tabs.
        mBinding.tabLayout.setTabRippleColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.transparent
                )
            )
        )


        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() {
                finishAfterTransition()
            }

            override fun onClickMenu() {
                this@SleepActivity.share()
            }

            override fun onClickExpand() {
                // The mediator keeps the selected tab equal to the pager page. The isAdded check
                // stops showCalendarDialog from being called on a fragment that is not attached.
                val fragment = this@SleepActivity.fragments[mBinding.tabLayout.selectedTabPosition]
                if (!fragment.isAdded) {
                    return
                }

                fragment.showCalendarDialog()
            }
        })


        // Runs on every layout pass, so the pager's height keeps following the view of the page on
        // screen.
        mBinding.viewPage.viewTreeObserver.addOnGlobalLayoutListener {
            val pager = fragments[mBinding.viewPage.currentItem]
            ViewUtils.updatePagerHeightForChild(pager.view, mBinding.viewPage)
        }


        mBinding.mRecyclerView.layoutManager = LinearLayoutManager(context)
        mBinding.mRecyclerView.adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            PageEventManager.get()
                .onEventMessage(PageEventConstants.EVENT_HOME_SLEEP_ARTICLE_DETAIL)
            val model = adapter.getItem(position)
            ServiceManager.getH5Service()
                .open(
                    context, H5Config.Builder()
                        .setTitle(model.infoTitle)
                        .setUrl(model.infoUrl)
                        .build()
                )
        }
    }

    override fun addObserve() {
        // Each emission replaces all adapter items. The tv6 header and the list become visible on
        // the first emission, even if the list is empty.
        mViewModel.adListData.observe(this) { list ->
            mBinding.tv6.visibility = View.VISIBLE
            mBinding.mRecyclerView.visibility = View.VISIBLE
            adapter.setNewInstance(list.toMutableList())
        }
    }

    override fun loadData() {
        super.loadData()
        // Triggers the request whose result addObserve renders.
        mViewModel.queryAd("8")
    }

    override fun onResume() {
        super.onResume()
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_HOME_SLEEP)
    }

    override fun onPause() {
        super.onPause()
        // Ends the page event that onResume started, so each visible period is reported once.
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_HOME_SLEEP)
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    private fun share() {
        // The menu is built only after file permission is granted. A denial shows a tip dialog
        // instead.
        PermissionsManager.queryFilePermission(object : PermissionsManager.Callback {
            override fun onGranted() {
                val menus = ArrayList<HomeTopDialog.MenuBean>()

                // Only the first tab gets the share entry, so the menu has three entries there and
                // two on every other tab.
                if (mBinding.tabLayout.selectedTabPosition == 0) {
                    menus.add(HomeTopDialog.MenuBean(getString(R.string.fenxiang), 0))
                }
                menus.add(HomeTopDialog.MenuBean(getString(R.string.all_data), 0))
                menus.add(HomeTopDialog.MenuBean(getString(R.string.explain), 0))

                // Positions shift by one when the share entry is absent
                HomeTopDialog(context, menus) { position ->
                    if (position == 0) {
                        // menus.size tells the two layouts apart. On the first tab, 0 shares and 1
                        // opens the totals screen. On other tabs, 0 opens the totals screen and 1
                        // opens the sleep info screen.
                        if (menus.size > 2) {
                            // Shares through the fragment of the tab that is selected when the
                            // entry is clicked.
                            fragments[mBinding.tabLayout.selectedTabPosition].share()
                        } else {
                            DK.startHealthTotalActivity(context, 10005)
                        }
                    } else if (position == 1) {
                        if (menus.size > 2) {
                            DK.startHealthTotalActivity(context, 10005)
                        } else {
                            DQ.startSleepInfoActivity(context, 4, 0)
                        }
                    } else if (position == 2) {
                        // Reachable only with three entries, so this branch always runs from the
                        // first tab.
                        DQ.startSleepInfoActivity(context, 4, 0)
                    }
                }.showMenuDialog()
            }

            override fun onDenied() {
                CommonTipDialog.showPermissionsTip(context, null)
            }

        })
    }
}
