/*
 * Shows three pages in a ViewPager2 whose position is set only by the bottom navigation bar,
 * because swiping is turned off. All three pages are SpecialAttentionFragment instances.
 */
package s

import com.evvara.common.base.BaseActivity
import com.evvara.common.base.NoViewModel
import com.evvara.commonui.adapter.ViewPager2Adapter
import com.hh.hts.R
import com.hh.hts.databinding.ActivityFriendTabBinding

class HomeActivity : BaseActivity<NoViewModel, ActivityFriendTabBinding>() {
    private val mAdapter = ViewPager2Adapter(this)

    override fun initViews() {
        // The order of addition fixes the page indexes 0, 1 and 2 that the navigation listener
        // uses.
        mAdapter.addFragment(SpecialAttentionFragment())
            .addFragment(SpecialAttentionFragment())
            .addFragment(SpecialAttentionFragment())

        mBinding.viewPager2.isUserInputEnabled = false
        mBinding.viewPager2.adapter = mAdapter

        // Follow maps to 0, voice to 1 and book to 2. Returning true marks every selection as
        // handled, including ids that match no branch.
        mBinding.bottomNavigationView.setOnItemSelectedListener {
            when (it.itemId) {
                R.id.navigation_book -> {
                    mBinding.viewPager2.setCurrentItem(2)
                }

                R.id.navigation_follow -> {
                    mBinding.viewPager2.setCurrentItem(0)
                }

                R.id.navigation_voice -> {
                    mBinding.viewPager2.setCurrentItem(1)
                }
            }
            true
        }

    }


}
