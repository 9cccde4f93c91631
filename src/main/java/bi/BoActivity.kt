/*
 * Builds one BloodOxygenFragment from the "lastTime" extra, falling back to the start of today,
 * with type 0, and hands the top-bar menu actions to that same instance, so sharing and history
 * act on the day the fragment currently shows.
 */
package bi

import a.TopBar
import com.evvara.common.base.BaseActivity
import com.evvara.common.utils.DateUtil
import com.evvara.commonui.dialog.HomeTopDialog
import com.evvara.feature.health.viewmodel.HealthBaseViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityBloodOxygenBinding

/** Blood-oxygen screen (route /health/bo): hosts the day page [BloodOxygenFragment] from extra "lastTime" (seconds). */
class BoActivity : BaseActivity<HealthBaseViewModel, ActivityBloodOxygenBinding>() {
    private lateinit var fragment: BloodOxygenFragment

    override fun initViews() {
        fragment = BloodOxygenFragment.newInstance(intent.getLongExtra("lastTime", DateUtil.getDayStartTime()), 0)
        // commitNow runs the replace at once instead of queuing it, so the fragment is in place
        // before any menu tap reaches it.
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, fragment).commitNow()
        mBinding.topBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() = finish()
            override fun onClickMenu() {
                val menus = listOf(HomeTopDialog.MenuBean(getString(R.string.fenxiang), 0),
                    HomeTopDialog.MenuBean(getString(R.string.health_history), 0))
                HomeTopDialog(context, menus) {
                    when (it) {
                        // Indexes follow the order of menus: 0 is share, 1 is history.
                        0 -> fragment.share(0)
                        1 -> fragment.showCalendarDialog()
                    }
                }.showMenuDialog()
            }
        })
    }
}
