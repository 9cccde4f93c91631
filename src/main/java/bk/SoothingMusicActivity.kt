/*
 * Shows a tabbed list of music for one category chosen by the from extra: 0 or absent means
 * soothing music, and any other value means white noise. initData asks the ViewModel for the
 * category's tabs. Each time tabLiveData delivers them, a new pager adapter is built with one
 * SleepMusicListFragment per tab, plus a leading tab. Page changes and the resume/pause pair
 * report analytics events chosen by the same from value.
 */
package bk

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.evvara.common.base.BaseActivity
import com.evvara.common.network.entity.BasicResponse
import com.evvara.commonui.adapter.ViewPagerAdapter
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.feature.health.sleep.viewModel.SleepMusicTabViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivitySleepMusicTabBinding

/**
 * 舒缓音乐 | 白噪音
 */
class SoothingMusicActivity : BaseActivity<SleepMusicTabViewModel, ActivitySleepMusicTabBinding>() {

    /**
     * The value is read once from the launching intent; a missing extra defaults to 0, which
     * selects soothing music.
     */
    private val from: Int by lazy { intent.getIntExtra("from", 0) }
    /**
     * Only 0 maps to category 3; every other value, such as 1 or 2, maps to 4.
     */
    private val categoryId: Int by lazy { if (from == 0) 3 else 4 }

    override fun initViews(savedInstanceState: Bundle?) {
        mBinding.titleBar.setCallBack { finish() }
        // The title follows the same split between 0 and any other value as categoryId does.
        mBinding.titleBar.setTitleText(
            if (from == 0) {
                getString(R.string.fatigue_tip_31)
            } else {
                getString(R.string.fatigue_tip_32)
            }
        )
    }

    override fun initData() {
        // Tab loading starts before the listener is attached, and the tabs come back through
        // tabLiveData, which is handled in addObserve.
        mViewModel.tabData(categoryId)
        mBinding.viewpage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Positions include the inserted leading tab, so position 0 logs nothing and
                // position 1 is the first tab from the ViewModel. Positions 6 and 7 log
                // white-noise events whatever from is, and positions above 7 log nothing.
                when (position) {
                    1 -> PageEventManager.get().onEventMessage(
                        if (from == 0) {
                            PageEventConstants.EVENT_HOME_SOOTHING_MUSIC_VIP
                        } else {
                            PageEventConstants.EVENT_HOME_WHITE_NOISE_VIP
                        }
                    )

                    2 -> PageEventManager.get().onEventMessage(
                        if (from == 0) {
                            PageEventConstants.EVENT_HOME_SOOTHING_MUSIC_1
                        } else {
                            PageEventConstants.EVENT_HOME_WHITE_NOISE_1
                        }
                    )

                    3 -> PageEventManager.get().onEventMessage(
                        if (from == 0) {
                            PageEventConstants.EVENT_HOME_SOOTHING_MUSIC_2
                        } else {
                            PageEventConstants.EVENT_HOME_WHITE_NOISE_2
                        }
                    )

                    4 -> PageEventManager.get().onEventMessage(
                        if (from == 0) {
                            PageEventConstants.EVENT_HOME_SOOTHING_MUSIC_3
                        } else {
                            PageEventConstants.EVENT_HOME_WHITE_NOISE_3
                        }
                    )

                    5 -> PageEventManager.get().onEventMessage(
                        if (from == 0) {
                            PageEventConstants.EVENT_HOME_SOOTHING_MUSIC_4
                        } else {
                            PageEventConstants.EVENT_HOME_WHITE_NOISE_4
                        }
                    )

                    6 -> PageEventManager.get().onEventMessage(
                        PageEventConstants.EVENT_HOME_WHITE_NOISE_5
                    )

                    7 -> PageEventManager.get().onEventMessage(
                        PageEventConstants.EVENT_HOME_WHITE_NOISE_6
                    )
                }
            }
        })
    }

    override fun addObserve() {
        mViewModel.tabLiveData.observe(this) {
            // Inserts a leading tab that has the page's category but no typeId, so its fragment
            // receives typeId -1. A copy of the delivered list is changed, so the LiveData's list stays as it was.
            val tabs = it.toMutableList()
            tabs.add(
                0, BasicResponse.MusicCollectTabType(
                    name = getString(R.string.tip_21_0127_02),
                    categoryId = categoryId,
                )
            )
            val viewPager = mBinding.viewpage
            // A new adapter and new fragments are built on every emission, replacing whatever the
            // pager showed before.
            val adapter = ViewPagerAdapter(supportFragmentManager)
            tabs.forEach { type ->
                adapter.addFragment(
                    SleepMusicListFragment().apply {
                        arguments = Bundle().apply {
                            // A null categoryId or typeId is passed to the list fragment as -1.
                            putInt("musicCategoryId", type.categoryId ?: -1)
                            putInt("typeId", type.typeId ?: -1)
                        }
                    },
                    type.name
                )
            }
            viewPager.adapter = adapter
            // The tab strip is bound only after the pager has been given its new adapter.
            mBinding.slidingTabLayout.setViewPager(mBinding.viewpage)
        }
    }

    override fun onResume() {
        super.onResume()
        // Start and end use the same key because from cannot change after its first read, so each
        // onPageStart stays paired with its onPageEnd.
        PageEventManager.get().onPageStart(
            if (from == 0) {
                PageEventConstants.PAGE_HOME_SOOTHING_MUSIC
            } else {
                PageEventConstants.PAGE_HOME_WHITE_NOISE
            }
        )
    }

    override fun onPause() {
        super.onPause()
        // This mirrors onResume, closing the page with the same key that was opened there.
        PageEventManager.get().onPageEnd(
            if (from == 0) {
                PageEventConstants.PAGE_HOME_SOOTHING_MUSIC
            } else {
                PageEventConstants.PAGE_HOME_WHITE_NOISE
            }
        )
    }

}
