/*
 * Shows weight in a four-tab pager: tab 0 is a day page, and tabs 1 to 3 are week, month and year
 * statistics. Every page gets the same start time and its tab index as its type. Swiping is off,
 * so only the tabs change pages, and the top bar menu acts on the selected tab. The companion
 * holds the weight record type, the per-user target weight and the BMI helpers that EK and both
 * fragments call.
 */
package bs

import a.TopBar
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import bh.DK
import bj.DO
import com.blankj.utilcode.util.SPUtils
import com.google.android.material.tabs.TabLayoutMediator
import com.evvara.common.base.BaseActivity
import com.evvara.common.storage.UserDao
import com.evvara.commonui.dialog.HomeTopDialog
import com.evvara.common.utils.ShareUtils
import com.evvara.commonui.utils.ImageUtils
import com.evvara.commponent.Navigator
import com.evvara.feature.health.viewmodel.HealthDataViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityTemperatureBinding

/** Weight screen (type 10011): a day page and week, month and year statistics; "add" opens EK. */
class EJ : BaseActivity<HealthDataViewModel, ActivityTemperatureBinding>() {
    /**
     * Indexed by tab position, which is also the type argument each page receives.
     */
    private lateinit var fragments: Array<Fragment>

    override fun initViews() {
        val lastTime = intent.getLongExtra("lastTime", System.currentTimeMillis() / 1000)
        mBinding.mTopBar.setTitle(getString(R.string.set_tizhong))
        mBinding.tvAdd.setText(R.string.weight_add)
        mBinding.tvAdd.setOnClickListener { Navigator.start(context, EK::class.java) }
        // A fragment the fragment manager already holds under tag f0 to f3 is reused as it is.
        // Only a newly made fragment gets arguments, because apply binds to the parenthesised
        // creation, not to the lookup.
        fragments = Array(4) { type ->
            supportFragmentManager.findFragmentByTag("f$type") ?: (if (type == 0) WeightDayFragment() else WeightStatisticsFragment())
                .apply { arguments = Bundle().apply { putLong("lastTime", lastTime); putInt("type", type) } }
        }
        // All four pages stay alive, so switching tabs does not recreate them.
        mBinding.viewPage.offscreenPageLimit = 4
        mBinding.viewPage.isUserInputEnabled = false
        mBinding.viewPage.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment = fragments[position]
            override fun getItemCount(): Int = fragments.size
        }
        val titles = intArrayOf(R.string.pilao_ri, R.string.pilao_zhou, R.string.pilao_yue, R.string.pilao_nian)
        // Tab titles follow the array order day, week, month, year, and a tap on a tab does not
        // smoothly scroll the pager.
        TabLayoutMediator(mBinding.tabLayout, mBinding.viewPage, true, false) { tab, position -> tab.setText(titles[position]) }.attach()
        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() = finish()

            override fun onClickMenu() {
                val menu = listOf(R.string.fenxiang, R.string.all_data, R.string.explain).map { HomeTopDialog.MenuBean(getString(it), 0) }
                HomeTopDialog(context, menu) {
                    when (it) {
                        // Renders the selected page's view to a jpg and shares that file; if the
                        // page has no view yet, nothing happens.
                        0 -> fragments[mBinding.tabLayout.selectedTabPosition].view?.let { v ->
                            ImageUtils.viewSaveToImage(v, "weight_${System.currentTimeMillis()}.jpg")
                                .let { path -> ShareUtils.shareImage(context, path) }
                        }
                        // Item 1 opens all records of type 10011; any other index, here 2, opens
                        // DO with the same type.
                        1 -> DK.startHealthTotalActivity(context, TYPE)
                        else -> Navigator.start(context, DO::class.java, Bundle().apply { putInt("type", TYPE) })
                    }
                }.showMenuDialog()
            }
        })
    }

    companion object {
        const val TYPE = 10011

        /** The user's target weight in kg, 0 when none is set. */
        @JvmStatic
        fun targetWeight(): Float = SPUtils.getInstance().getFloat("weight_target_" + UserDao.getUid(), 0f)

        /**
         * Stored under a key built from the user id, so each user keeps a separate target; EK
         * passes the value in kg without rounding.
         */
        @JvmStatic
        fun setTargetWeight(kg: Float) = SPUtils.getInstance().put("weight_target_" + UserDao.getUid(), kg)

        /** Body mass index of a weight (kg) at the profile height, 0 without a height. */
        @JvmStatic
        fun bmi(kg: Float): Float = UserDao.getHeight().let { if (it <= 0) 0f else kg / (it / 100f * it / 100f) }

        /** The BMI class: too low under 18.5, normal under 24, overweight under 28, else obese. */
        @JvmStatic
        fun bmiType(bmi: Float): Int = when {
            // Also catches the 0 that bmi returns when no height is set. Example: 70 kg at 175 cm
            // gives 70 / 3.0625 ≈ 22.9, which is normal because it is below 24.
            bmi <= 0f -> R.string.weight_bmi_none
            bmi < 18.5f -> R.string.weight_bmi_low
            bmi < 24f -> R.string.weight_bmi_normal
            bmi < 28f -> R.string.weight_bmi_over
            else -> R.string.weight_bmi_obese
        }
    }
}
