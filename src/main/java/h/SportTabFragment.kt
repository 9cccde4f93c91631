package h

import android.os.Bundle
import com.evvara.common.GlobalLiveDataManager
import com.evvara.common.base.BaseFragment
import com.evvara.common.base.BaseViewModel
import com.evvara.common.storage.AppConfigManager
import com.evvara.commponent.Navigator
import com.evvara.commponent.module.course.HomeCourseFragment
import com.evvara.health.view.sport.BaseSportFragment
import com.evvara.health.view.sport.CyclingFragment
import com.evvara.health.view.dialog.MaskGuideDialog
import com.google.android.material.tabs.TabLayoutMediator
import com.hh.hts.R
import com.hh.hts.databinding.FragmentTabSportBinding
import m.KF

/** Sport tab of the main screen: courses, outdoor run, indoor run, walking and cycling pages. */
class SportTabFragment : BaseFragment<BaseViewModel, FragmentTabSportBinding>() {
    private val pages = listOf(HomeCourseFragment(), SportPageFragment.of(256), SportPageFragment.of(257),
        SportPageFragment.of(259), CyclingFragment())
    private val titles = intArrayOf(R.string.hi_sport_course, R.string.sport_outdoor_run, R.string.sport_indoor_run,
        R.string.step_goal_walk, R.string.step_goal_cycle)
    private var guide: MaskGuideDialog? = null

    override fun initViews(savedInstanceState: Bundle?) {
        mBinding.viewPager2.adapter = KF(childFragmentManager, lifecycle, pages)
        mBinding.viewPager2.offscreenPageLimit = pages.size
        TabLayoutMediator(mBinding.tabLayout, mBinding.viewPager2) { tab, i -> tab.setText(titles[i]) }.attach()
    }

    /** The pages asked for elsewhere; a course page's "start" opens my plan, or the plan form when there is none (once). */
    override fun addObserve() {
        GlobalLiveDataManager.getInstance().sportIndexLiveData.observe(this) { checkPage(it) }
        GlobalLiveDataManager.getInstance().courseH5ClickLiveData.observe(this) {
            if (it == 1) {
                GlobalLiveDataManager.getInstance().courseH5ClickLiveData.value = null
                Navigator.start(mContext, "/coursePage/trainList")
            }
        }
    }

    /** Shows page 0 (courses), 1 (outdoor run), 2 (indoor run), 3 (walking) or 4 (cycling). */
    fun checkPage(page: Int) {
        mBinding.viewPager2.setCurrentItem(page, false)
    }

    /** Starts the given sport on its page, as if GO was pressed (isFromApp) or the watch started it. */
    fun startSport(type: Int, isFromApp: Boolean) {
        val page = (childFragmentManager.fragments + pages).firstOrNull { it is BaseSportFragment && it.getSportType() == type } as BaseSportFragment? ?: return
        mBinding.viewPager2.post { if (page.isAdded) page.requestSportToGo(isFromApp) }
    }

    /** The first visit shows the sport guide; it stays until the guide is closed or finished. */
    override fun onResume() {
        super.onResume()
        if (!AppConfigManager.getConfig().sportGuide && guide?.isShowing != true) guide = MaskGuideDialog(mContext).apply { show() }
    }
}
