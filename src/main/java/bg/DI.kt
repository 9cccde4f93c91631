/*
 * Shows a step screen with four StepFragment pages in a ViewPager2 tied to a tab strip, plus a
 * clickable list below whose items come from the view model. initData builds the pages, pager,
 * tabs, pager-height listener and list clicks; initViews wires the top bar; loadData requests the
 * list and addObserve shows it when it arrives. The top bar's menu button runs a permission check,
 * then opens a menu whose entries depend on whether tab 0 is selected. The fragments array is
 * shared by the pager adapter, the top bar callbacks and the menu, all indexed by the current
 * position.
 */
package bg

import a.TopBar
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import bh.DK
import bj.DO
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evvara.common.base.BaseActivity
import com.evvara.common.permissions.PermissionsManager
import com.evvara.commonui.ad.ListAdAdapter
import com.evvara.commonui.dialog.CommonTipDialog
import com.evvara.commonui.dialog.HomeTopDialog
import com.evvara.commonui.utils.ViewUtils
import com.evvara.commponent.Navigator
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.commponent.module.h5.H5Config
import com.evvara.feature.health.viewmodel.HealthBaseViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityStepBinding
import d.JO

/**
 * Step screen with four StepFragment pages behind a tab strip; pager position, tab position and index into
 * fragments always match, 0 to 3.
 */
class DI : 
BaseActivity<HealthBaseViewModel, ActivityStepBinding>()
{
    /**
     * Filled once in initData; every later lookup indexes it with the pager item or the selected
     * tab, which always match.
     */
    lateinit var fragments: Array<StepFragment>
    private val adapter= ListAdAdapter()
    override fun initData() {
        // FragmentStateAdapter tags its fragments "f" plus item id, which is the position here, so
        // after recreation the restored instances are reused instead of building duplicates.
        fragments = arrayOf(
            supportFragmentManager.findFragmentByTag("f0") as? StepFragment ?: StepFragment.newInstance(0),
            supportFragmentManager.findFragmentByTag("f1") as? StepFragment ?: StepFragment.newInstance(1),
            supportFragmentManager.findFragmentByTag("f2") as? StepFragment ?: StepFragment.newInstance(2),
            supportFragmentManager.findFragmentByTag("f3") as? StepFragment ?: StepFragment.newInstance(3)
        )
        // With four pages this keeps every page alive, so switching tabs does not destroy the
        // other fragments.
        mBinding.viewPage.offscreenPageLimit = 4
        // Swiping is off, so pages change only through tab clicks.
        mBinding.viewPage.isUserInputEnabled = false

        mBinding.viewPage.adapter =object : FragmentStateAdapter(this@DI) {
            override fun createFragment(position: Int): Fragment {
                // Returns the prebuilt instance, so the pager and the array hold the same fragment
                // objects.
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }
        }

        // The fourth argument turns off smooth scrolling, so a tab click jumps straight to its
        // page.
        TabLayoutMediator(mBinding.tabLayout, mBinding.viewPage, true, false)
        { tab, position ->
            when (position) {
                0 -> tab.setText(R.string.pilao_ri)
                1 -> tab.setText(R.string.pilao_zhou)
                2 -> tab.setText(R.string.pilao_yue)
                3 -> tab.setText(R.string.pilao_nian)
            }
        }.attach()


        // A transparent ripple hides the tab press highlight.
        mBinding.tabLayout.setTabRippleColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(context,
                    R.color.transparent)))

        // Only positions 1 to 3 log an event; selecting tab 0 logs nothing.
        mBinding.tabLayout.addOnTabSelectedListener(object : JO() {
            override fun onTabSelected(tab: TabLayout.Tab) { 
                when (tab.position){
                    1 -> PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_STEP_WEEK)
                    2 -> PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_STEP_MONTH)
                    3 -> PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_STEP_YEAR)
                }
            }
        })

        // Runs on every layout pass and resizes the pager to fit the view of the page now showing.
        mBinding.viewPage.viewTreeObserver.addOnGlobalLayoutListener {
            ViewUtils.updatePagerHeightForChild(fragments[mBinding.viewPage.currentItem].view,mBinding.viewPage)
        }

        mBinding.mRecyclerView.layoutManager= LinearLayoutManager(context)
        mBinding.mRecyclerView.adapter = adapter
        // The click position indexes the adapter's own data, which addObserve replaces on each
        // emission.
        adapter.setOnItemClickListener{
                _,_,position ->
            PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_STEP_ARTICLE_DETAIL)
            val data = adapter.getItem(position)
            val config = H5Config.Builder()
                .setTitle(data.infoTitle)
                .setUrl(data.infoUrl)
                .build()
            ServiceManager.getH5Service().open(context,config)
        }
    }

    override fun initViews() {
        mBinding.mTopBar.setStatusBarColor(resources.getColor(R.color.transp))
        initListener()
    }

    override fun addObserve() {
        super.addObserve()
        // The heading and list stay hidden until the first emission, then show even if the list is
        // empty.
        mViewModel.adListData.observe(this){
            mBinding.tv6.visibility=View.VISIBLE
            mBinding.mRecyclerView.visibility=View.VISIBLE
            adapter.setNewInstance(it.toMutableList())
        }
    }

    /**
     * 数据加载
     */
    override fun loadData() {
        // The result arrives through adListData, handled in addObserve.
        mViewModel.queryAd("10")
    }

    protected fun initListener() {
        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() {
                finishAfterTransition()
            }

            override fun onClickMenu() {
               share()
            }

            override fun onClickExpand() {
                // The isAdded check skips a page whose fragment is not yet attached, so the
                // calendar is opened only on a live fragment.
                var fragment = fragments[mBinding.tabLayout.selectedTabPosition]
                if (!fragment.isAdded) return
                fragment.showCalendarDialog()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause, so each visible period is reported once.
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_HOME_STEP)
    }

    override fun onPause() {
        super.onPause()
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_HOME_STEP)
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**分享**/
    private fun share(){
        // 权限检查
        PermissionsManager.queryFilePermission(object : PermissionsManager.Callback{
            override fun onGranted() {
                // The share entry exists only on tab 0, so the same click index means different
                // actions depending on the tab.
                var menuData = mutableListOf<HomeTopDialog.MenuBean>()
                if (mBinding.tabLayout.selectedTabPosition == 0) {
                    menuData.add(HomeTopDialog.MenuBean(getString(R.string.fenxiang), 0))
                }
                menuData.add(HomeTopDialog.MenuBean(getString(R.string.all_data), 0))
                menuData.add(HomeTopDialog.MenuBean(getString(R.string.explain), 0))

                // On tab 0 the menu is share, all data, explain (size 3), so 0 shares, 1 opens all
                // data and 2 opens explain; on other tabs it is all data, explain (size 2), so 0
                // opens all data and 1 opens explain.
                HomeTopDialog(context, menuData){
                    when(it){
                        0 -> if (menuData.size > 2) {
                            fragments[mBinding.tabLayout.selectedTabPosition].share()
                        } else {
                            DK.startHealthTotalActivity(context, 10000)
                        }
                        1 -> if (menuData.size > 2) {
                            DK.startHealthTotalActivity(context, 10000)
                        } else {
                            val bundle=Bundle().apply{
                                putInt("type",10000)
                            }
                            Navigator.start(context, DO::class.java,bundle)
                        }
                        // Index 2 can only be clicked when the menu has three entries, that is on
                        // tab 0.
                        2 -> {
                            val bundle=Bundle().apply{
                                putInt("type",10000)
                            }
                            Navigator.start(context, DO::class.java,bundle)
                        }
                        else -> {
                        }
                    }
                }.showMenuDialog()
            }

            override fun onDenied() {
                // On denial only a tip is shown and no menu opens.
                CommonTipDialog.showPermissionsTip(context,null)
            }

        })
    }
}
