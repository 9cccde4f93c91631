/*
 * Hosts three BloodGlucoseFragment tabs in a ViewPager2, plus a list of article ads under them.
 * initData reads lastTime first; initViews then copies it into each fragment's arguments, with
 * types 0, 1 and 2. Top-bar menu and expand actions are forwarded to whichever fragment is
 * selected. loadData requests ads, and the adListData observer reveals and fills the ad list. Page
 * analytics start on resume and end on pause.
 */
package bl

import a.TopBar
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.evvara.feature.health.viewmodel.BloodGlucoseViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityBloodGlucoseBinding
import androidx.viewpager2.adapter.FragmentStateAdapter

class DS: BaseActivity<BloodGlucoseViewModel, ActivityBloodGlucoseBinding>() {
    private var lastTime: Long = 0
    override fun initData() {
        super.initData()
        // The default is the current time in seconds, e.g. 1,700,000,000,123 ms becomes
        // 1,700,000,000; this must run before initViews builds the fragment bundles.
        lastTime = intent.getLongExtra("lastTime", System.currentTimeMillis() / 1000)
    }

    override fun initViews() {
        super.initViews()

        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() {
                finish()
            }

            override fun onClickMenu() {
                HomeTopDialog(context, listOf(HomeTopDialog.MenuBean(getString(R.string.fenxiang), 0),
                        HomeTopDialog.MenuBean(getString(R.string.heart_data_total), 0),
                        HomeTopDialog.MenuBean(getString(R.string.explain), 0))) {
                    // The index is the position in the menu list above. Share goes to the selected
                    // tab's fragment together with its index, while the other two entries pass the
                    // fixed type 10004.
                    when (it) {
                        0 -> {
                            fragments[mBinding.tabLayout.selectedTabPosition].share(mBinding.tabLayout.selectedTabPosition)
                        }
                        1 -> {
                            DK.startHealthTotalActivity(context, 10004)
                        }
                        2 -> {
                            val bundle = Bundle()
                            bundle.putInt("type", 10004)
                            Navigator.start(context, DO::class.java, bundle)
                        }
                        else -> {

                        }
                    }
                }.showMenuDialog()
            }

            override fun onClickExpand() {
                val fragment = fragments[mBinding.tabLayout.selectedTabPosition]
                // The fragment may not be attached yet, for example before its page has been
                // created, so the calendar dialog is only shown once it is added.
                if (!fragment.isAdded) return
                fragment.showCalendarDialog()
            }

        })
        mBinding.tvAdd.setOnClickListener {
            Navigator.start(context, DT::class.java)
        }
        // FragmentStateAdapter tags its fragments "f" plus the item id, which by default is the
        // position. After recreation the restored instances are reused, so the array matches the
        // fragments actually shown instead of holding unattached copies.
        fragments = arrayOf(supportFragmentManager.findFragmentByTag("f0") as? BloodGlucoseFragment ?: BloodGlucoseFragment().apply { arguments = createBundle(lastTime, 0) },
                supportFragmentManager.findFragmentByTag("f1") as? BloodGlucoseFragment ?: BloodGlucoseFragment().apply { arguments = createBundle(lastTime, 1) },
                supportFragmentManager.findFragmentByTag("f2") as? BloodGlucoseFragment ?: BloodGlucoseFragment().apply { arguments = createBundle(lastTime, 2) })
        // A limit of 4 is above the three pages, so every tab stays alive. Swiping is disabled, so
        // only tab clicks change pages.
        mBinding.viewPage.offscreenPageLimit = 4
        mBinding.viewPage.isUserInputEnabled = false
        mBinding.viewPage.adapter = object : FragmentStateAdapter(this) {

            override fun createFragment(position: Int) = fragments[position]

            override fun getItemCount() = fragments.size
        }
        // The arguments turn on auto-refresh and turn off smooth scrolling, so a tab click jumps
        // straight to its page.
        TabLayoutMediator(mBinding.tabLayout, mBinding.viewPage, true, false) { tab, position ->
            tab.view.isLongClickable = false
            when (position) {
                0 -> tab.setText(R.string.pilao_ri)
                1 -> tab.setText(R.string.pilao_zhou)
                2 -> tab.setText(R.string.pilao_yue)
            }
        }.attach()

        mAdAdapter.setOnItemClickListener { _, _, position ->
            PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_BLOOD_SUGAR_ARTICLE_DETAIL)
            // The cast assumes every ad item is a HeathInfoModel; any other item type would throw
            // here.
            val model = mAdAdapter.data[position] as HeathInfoModel
            ServiceManager.getH5Service().open(context, H5Config.Builder().setTitle(model.infoTitle)
                    .setUrl(model.infoUrl)
                    .build())
        }
    }

    /**
     * Property initializers run at construction, so this adapter exists before initViews attaches
     * its listener, despite being declared further down.
     */
    private val mAdAdapter = ListAdAdapter() //广告资讯

    private fun createBundle(beginTime: Long, type: Int): Bundle {
        val bundle = Bundle()
        bundle.putLong("lastTime", beginTime)
        bundle.putInt("type", type)
        return bundle
    }

    /**
     * It is only assigned in initViews. Menu and expand callbacks index it by the selected tab
     * position, which ranges from 0 to 2.
     */
    lateinit var fragments: Array<BloodGlucoseFragment>
    override fun addObserve() {
        super.addObserve()
        // The ad title and list stay hidden until the first emission. The layout manager and
        // adapter are reassigned on every emission.
        mViewModel.adListData.observe(this, {
            mBinding.tvAdv.visibility = View.VISIBLE
            mBinding.rvAdv.visibility = View.VISIBLE
            mBinding.rvAdv.layoutManager = LinearLayoutManager(context)
            mBinding.rvAdv.adapter = mAdAdapter
            mAdAdapter.setNewInstance(it.toMutableList())
        })
    }

    override fun loadData() {
        mViewModel.queryAd("14")
    }

    override fun onResume() {
        super.onResume()
        // onPageStart here is paired with onPageEnd in onPause, so each visible period is reported
        // once.
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_HOME_BLOOD_SUGAR)
    }

    override fun onPause() {
        super.onPause()
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_HOME_BLOOD_SUGAR)
    }
}
