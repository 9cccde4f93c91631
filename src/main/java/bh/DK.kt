/*
 * Shows the history of one health measure, chosen by the "type" extra, as pages in a ViewPager2
 * with matching tabs. initData picks, per type, an array of HealthTotalFragment pages and an
 * equally long array of tab titles, and sets the top bar title. It then wires the pager adapter
 * and a TabLayoutMediator, which both read those arrays by position. The first page is always
 * built from the type itself; further pages use other codes, under too-high or too-low titles.
 * Types with a single page hide the tab row. Launch through startHealthTotalActivity, which fills
 * the extra.
 */
package bh

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evvara.common.base.BaseActivity
import com.evvara.feature.health.viewmodel.HealthTotalViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityHealthTotalBinding

class DK : BaseActivity<HealthTotalViewModel, ActivityHealthTotalBinding>() {
    /**
     * Defaults to 10000, the same fallback used when the intent lacks the extra; that code selects
     * the single-page branch with the step title.
     */
    private var healthType = 10000
    /**
     * Filled only in initData, and the adapter reads it by position. It must be assigned before
     * the pager asks for pages, or the lateinit access throws.
     */
    lateinit var fragments: Array<HealthTotalFragment>
    /**
     * Kept index-aligned with fragments: entry i labels the tab of page i.
     */
    private lateinit var titleArray: Array<String>

    override fun initData() {
        super.initData()
        healthType = this.intent.getIntExtra("type", 10000)
        // Stays empty for any type without its own branch, so the top bar then shows the
        // all_data_title format with an empty argument.
        var title = ""
        // Each branch gives both arrays the same length. For 10001 that is three pages: the full
        // data plus two extra codes, whose tabs carry the high and low titles.
        when(healthType){
            10000 -> {
                fragments = arrayOf(HealthTotalFragment.newInstance(healthType))
                titleArray = arrayOf(
                    getString(R.string.all_data)
                )
                // With one page the tab row would hold a single label, so the whole tab container
                // is hidden.
                mBinding.tabLayoutLl.visibility = View.GONE
                title = getString(R.string.step)
            }
            10001 -> {
                fragments = arrayOf(
                    HealthTotalFragment.newInstance(healthType),
                    HealthTotalFragment.newInstance(10013),
                    HealthTotalFragment.newInstance(10012))
                titleArray = arrayOf(
                    getString(R.string.all_data),
                    getString(R.string.heart_data_high),
                    getString(R.string.heart_data_low)
                )
                title = getString(R.string.qinyou_xinlv)
            }
            10002 -> {
                fragments = arrayOf(HealthTotalFragment.newInstance(healthType),
                    HealthTotalFragment.newInstance(20002))
                titleArray = arrayOf(
                    getString(R.string.all_data),
                    getString(R.string.to_high)
                )
                title = getString(R.string.qinyou_xueya)
            }
            10003 -> {
                fragments = arrayOf(HealthTotalFragment.newInstance(healthType),
                    HealthTotalFragment.newInstance(20003))
                titleArray = arrayOf(
                    getString(R.string.all_data),
                    getString(R.string.hypoxia_data)
                )
                title = getString(R.string.qinyou_xueyang)
            }
            10004 -> {
                fragments = arrayOf(HealthTotalFragment.newInstance(healthType),
                    HealthTotalFragment.newInstance(20005),
                    HealthTotalFragment.newInstance(20004))
                titleArray = arrayOf(
                    getString(R.string.all_data),
                    getString(R.string.blood_sugar_to_high),
                    getString(R.string.blood_sugar_to_low)
                )
                title = getString(R.string.tip_21_0427_06)
            }
            10006 -> {
                fragments = arrayOf(HealthTotalFragment.newInstance(healthType),
                    HealthTotalFragment.newInstance(20006))
                titleArray = arrayOf(
                    getString(R.string.all_data),
                    getString(R.string.device_tip_1032)
                )
                title = getString(R.string.home_pilaodu)
            }
            10007 -> {
                fragments = arrayOf(HealthTotalFragment.newInstance(healthType),
                    HealthTotalFragment.newInstance(20008),
                    HealthTotalFragment.newInstance(20007))
                titleArray = arrayOf(
                    getString(R.string.all_data),
                    getString(R.string.temperature_data_high),
                    getString(R.string.temperature_data_low)
                )
                title = getString(R.string.tiwen)
            }
            10008 -> {
                fragments = arrayOf(HealthTotalFragment.newInstance(healthType),
                    HealthTotalFragment.newInstance(20010),
                    HealthTotalFragment.newInstance(20009))
                titleArray = arrayOf(
                    getString(R.string.all_data),
                    getString(R.string.breath_rate_too_high),
                    getString(R.string.breath_rate_too_low)
                )
                title = getString(R.string.tip_21_0819_03)
            }
            10005 -> {
                fragments = arrayOf(HealthTotalFragment.newInstance(healthType))
                titleArray = arrayOf(
                    getString(R.string.all_data)
                )
                mBinding.tabLayoutLl.visibility = View.GONE
                title = getString(R.string.sleep)
            }
            10011 -> {
                fragments = arrayOf(HealthTotalFragment.newInstance(healthType),
                    HealthTotalFragment.newInstance(20012),
                    HealthTotalFragment.newInstance(20011))
                titleArray = arrayOf(
                    getString(R.string.all_data),
                    getString(R.string.weight_to_high),
                    getString(R.string.weight_to_low)
                )
                title = getString(R.string.set_tizhong)
            }
            10010 -> {
                fragments = arrayOf(HealthTotalFragment.newInstance(healthType))
                titleArray = arrayOf(
                    getString(R.string.all_data)
                )
                mBinding.tabLayoutLl.visibility = View.GONE
                title = getString(R.string.youxiaohuodong)
            }
            else -> {
                fragments = arrayOf(HealthTotalFragment.newInstance(healthType))
                titleArray = arrayOf(
                    getString(R.string.all_data)
                )
                mBinding.tabLayoutLl.visibility = View.GONE
            }
        }
        mBinding.mTopBar.setTitle(getString(R.string.all_data_title, title))
        // Swiping is turned off, so pages change only by tapping tabs.
        mBinding.viewPage.setUserInputEnabled(false)
        // The adapter hands back the prebuilt instances from fragments instead of creating new
        // ones. Its count follows the array chosen above.
        mBinding.viewPage.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
            override fun getItemCount(): Int {
                return fragments.size
            }
        }
        // autoRefresh is true, so tabs are rebuilt when the adapter's data changes. smoothScroll
        // is false, so a tab tap jumps straight to its page. The lambda labels each tab from
        // titleArray at the same position.
        TabLayoutMediator(
            mBinding.tabLayout, mBinding.viewPage, true, false
        ) { tab: TabLayout.Tab, position: Int -> tab.setText(titleArray[position]) }.attach()
    }

    override fun initViews() {
        super.initViews()
        mBinding.mTopBar.setCallBack {
            finish()
        }
    }

    companion object {
        /**
         * Puts the measure code under the "type" key that initData reads; a code without its own
         * branch falls to the single-page case.
         */
        fun startHealthTotalActivity(context: Context, healthType: Int) {
            val intent = Intent(context, DK::class.java)
            intent.putExtra("type", healthType)
            context.startActivity(intent)
        }
    }
}
