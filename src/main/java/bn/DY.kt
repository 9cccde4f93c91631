/*
 * Hosts four MT pages for data type 10008, one per tab from day to year. Each page gets the launch
 * time, its tab index as type and a value ceiling of 40. Pages change only through the tabs. The
 * top-bar menu and the expand button act on whichever page the selected tab shows, found through
 * pageAt.
 */
package bn

import a.TopBar
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import bh.DK
import bj.DO
import bo.MT
import com.google.android.material.tabs.TabLayoutMediator
import com.evvara.common.base.BaseActivity
import com.evvara.commonui.dialog.HomeTopDialog
import com.evvara.commponent.Navigator
import com.evvara.feature.health.viewmodel.FatigueViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityFatigueBinding

/** Respiratory-rate screen (type 10008): day, week, month and year pages of breaths per minute; menu share, all data, explanation. */
class DY : BaseActivity<FatigueViewModel, ActivityFatigueBinding>() {
    private lateinit var fragments: Array<MT>

    override fun initViews() {
        val lastTime = intent.getLongExtra("lastTime", System.currentTimeMillis() / 1000)
        mBinding.mTopBar.setTitle(getString(R.string.tip_21_0819_03))
        fragments = Array(4) { type ->
            MT().apply { arguments = Bundle().apply { putLong("lastTime", lastTime); putInt("type", type); putInt("dataType", TYPE); putFloat("max", 40f) } }
        }
        // All four pages stay created. Swiping is off, so only tab taps change the page.
        mBinding.viewPage.offscreenPageLimit = 4
        mBinding.viewPage.isUserInputEnabled = false
        mBinding.viewPage.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment = fragments[position]
            override fun getItemCount(): Int = fragments.size
        }
        val titles = intArrayOf(R.string.pilao_ri, R.string.pilao_zhou, R.string.pilao_yue, R.string.pilao_nian)
        TabLayoutMediator(mBinding.tabLayout, mBinding.viewPage, true, false) { tab, position -> tab.setText(titles[position]) }.attach()
        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() = finish()

            override fun onClickMenu() {
                val menu = listOf(R.string.fenxiang, R.string.all_data, R.string.explain).map { HomeTopDialog.MenuBean(getString(it), 0) }
                HomeTopDialog(context, menu) {
                    when (it) {
                        // Shares the page of the selected tab, passing that tab index on.
                        0 -> mBinding.tabLayout.selectedTabPosition.let { tab -> pageAt(tab).share(tab) }
                        1 -> DK.startHealthTotalActivity(context, TYPE)
                        else -> Navigator.start(context, DO::class.java, Bundle().apply { putInt("type", TYPE) })
                    }
                }.showMenuDialog()
            }

            override fun onClickExpand() {
                val fm = pageAt(mBinding.tabLayout.selectedTabPosition)
                // A page builds its calendar dialog in initViews, so the dialog is only opened on
                // a page that is attached.
                if (fm.isAdded) fm.showCalendarDialog()
            }
        })
    }

    /**
     * Prefers the instance the pager attached under the tag f<position>. Falls back to the array
     * entry when no such fragment is found.
     */
    private fun pageAt(position: Int): MT =
        (supportFragmentManager.findFragmentByTag("f$position") as? MT) ?: fragments[position]

    private companion object {
        const val TYPE = 10008
    }
}
