/*
 * Hosts four tabbed pages of MT fragments, all built with the same lastTime and each with its own
 * index from 0 to 3, inside a ViewPager2 that only the tabs can switch. The top bar sends share
 * and calendar actions to the fragment at the selected tab position, and opens two other screens
 * with the value 10006. Separately, loadData asks FatigueViewModel for an ad list, and addObserve
 * shows and fills the ad RecyclerView when the list arrives; tapping an item opens its URL in an
 * H5 page. Page start and end events are logged in onResume and onPause.
 */
package bo

import a.TopBar
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import bh.DK
import bj.DO
import com.google.android.material.tabs.TabLayoutMediator
import com.evvara.common.base.BaseActivity
import com.evvara.common.network.entity.other.HeathInfoModel
import com.evvara.commonui.ad.ListAdAdapter
import com.evvara.commonui.dialog.HomeTopDialog
import com.evvara.commponent.Navigator
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.commponent.module.h5.H5Config
import com.evvara.feature.health.viewmodel.FatigueViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityFatigueBinding

class EA : BaseActivity<FatigueViewModel, ActivityFatigueBinding>() {

    /**
     * Holds the four tab fragments in tab order, so the selected tab position indexes straight
     * into this array.
     */
    lateinit var fragments: Array<MT>

    private val mAdAdapter: ListAdAdapter = ListAdAdapter()

    /**
     * Set in initData and copied into each new fragment's arguments by initViews.
     */
    private var lastTime: Long = 0

    override fun initData() {
        val bundle = intent;
        // Falls back to the current time in seconds when the extra is absent, e.g. 1700000000123
        // ms becomes 1700000000.
        lastTime = bundle.getLongExtra("lastTime", System.currentTimeMillis() / 1000);
    }

    override fun initViews() {
        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() {
                finishAfterTransition()
            }

            override fun onClickMenu() {
                val menu = listOf(
                    HomeTopDialog.MenuBean(
                        getString(R.string.fenxiang),
                        0
                    ),
                    HomeTopDialog.MenuBean(getString(R.string.all_data), 0),
                    HomeTopDialog.MenuBean(getString(R.string.explain), 0)
                )
                // The callback gets the index of the tapped entry in menu order: 0 shares from the
                // current tab's fragment, 1 opens the totals screen, and any other index opens DO
                // with type 10006 in its bundle.
                HomeTopDialog(context, menu) {
                    when (it) {
                        0 -> {
                            fragments[mBinding.tabLayout.selectedTabPosition].share(
                                mBinding.tabLayout.selectedTabPosition
                            )
                        }

                        1 -> {
                            DK.startHealthTotalActivity(context, 10006)
                        }

                        else -> {
                            val bundle = Bundle()
                            bundle.putInt("type", 10006)
                            Navigator.start(context, DO::class.java, bundle)
                        }
                    }
                }.showMenuDialog()
            }

            override fun onClickExpand() {
                val fm = fragments[mBinding.tabLayout.selectedTabPosition]
                // Skips the dialog when the selected fragment is not attached to this activity
                // yet.
                if (!fm.isAdded) return
                fm.showCalendarDialog()
            }
        })
        // FragmentStateAdapter tags its fragments "f" plus the item id, which by default is the
        // position. After recreation this lookup reuses the restored fragments instead of creating
        // duplicates, and only missing ones are built with fresh arguments.
        fragments = arrayOf(
            supportFragmentManager.findFragmentByTag("f0") as? MT ?: MT().apply { arguments = createBundle(lastTime, 0) },
            supportFragmentManager.findFragmentByTag("f1") as? MT ?: MT().apply { arguments = createBundle(lastTime, 1) },
            supportFragmentManager.findFragmentByTag("f2") as? MT ?: MT().apply { arguments = createBundle(lastTime, 2) },
            supportFragmentManager.findFragmentByTag("f3") as? MT ?: MT().apply { arguments = createBundle(lastTime, 3) }
        )

        // A limit of 4 keeps every page alive, so a fragment stays added after its tab loses
        // focus.
        mBinding.viewPage.offscreenPageLimit = 4
        // Swiping is off, so the page changes only when a tab is selected through the mediator.
        mBinding.viewPage.isUserInputEnabled = false
        mBinding.viewPage.adapter =
            object : FragmentStateAdapter(this) {
                override fun createFragment(position: Int): Fragment = fragments[position]
                override fun getItemCount(): Int = fragments.size
            }

        // With autoRefresh set to true, these titles are set again when the adapter's data
        // changes. With smoothScroll set to false, pages change without animation. Positions
        // outside 0–3 get no text.
        TabLayoutMediator(mBinding.tabLayout, mBinding.viewPage, true, false) { tab, position ->
            tab.view.isLongClickable = false
            when (position) {
                0 -> tab.setText(R.string.pilao_ri)
                1 -> tab.setText(R.string.pilao_zhou)
                2 -> tab.setText(R.string.pilao_yue)
                3 -> tab.setText(R.string.pilao_nian)
            }
        }.attach()

        //广告列表点击事件
        mAdAdapter.setOnItemClickListener { adapter, view, position ->
            PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_PRESSURE_ARTICLE_DETAIL)
            // The cast assumes every adapter item is a HeathInfoModel, whose title and URL build
            // the H5 page config.
            val item: HeathInfoModel = mAdAdapter.data[position] as HeathInfoModel
            ServiceManager.getH5Service().open(
                context,
                H5Config.Builder().setTitle(item.infoTitle).setUrl(item.infoUrl).build()
            )
        }
    }

    override fun loadData() {
        mViewModel.queryAd("18")
    }

    override fun addObserve() {
        // Each emission shows the ad header and list, attaches the layout manager and adapter
        // again, and replaces the list contents with a mutable copy of the emitted items.
        mViewModel.adListData.observe(this) {
            mBinding.tvAdv.visibility = View.VISIBLE
            mBinding.rvAdv.visibility = View.VISIBLE
            mBinding.rvAdv.layoutManager = LinearLayoutManager(context)
            mBinding.rvAdv.adapter = mAdAdapter
            mAdAdapter.setNewInstance(it.toMutableList())
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause, so each visible period is logged as one start and one
        // end.
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_HOME_PRESSURE)
    }

    override fun onPause() {
        super.onPause()
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_HOME_PRESSURE)
    }

    /**
     * Builds one tab's MT arguments: the shared lastTime, plus the tab index stored under "type".
     */
    private fun createBundle(lastTime: Long, type: Int): Bundle {
        val args = Bundle()
        args.putLong("lastTime", lastTime)
        args.putInt("type", type)
        return args
    }
}
