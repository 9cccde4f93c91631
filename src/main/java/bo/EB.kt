/*
 * Builds a share card for the fatigue data: an image loaded from the path extra, the current
 * user's avatar and nickname, a shadowed container, and four tabs with the passed position
 * selected. Tapping the top-bar menu draws the whole NestedScrollView into a bitmap, saves it as a
 * timestamped JPEG and passes it to ShareUtils. startFatigueShareActivity is the entry point that
 * supplies both extras.
 */
package bo

import a.TopBar
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ShadowUtils
import com.google.android.material.tabs.TabLayout
import com.evvara.common.base.BaseActivity
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.ShareUtils
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.utils.ImageUtils
import com.evvara.commonui.utils.UIHelper
import com.evvara.feature.health.viewmodel.FatigueViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityFatigueShareBinding

/**
 * 疲劳度分享页面
 */
class EB : BaseActivity<FatigueViewModel, ActivityFatigueShareBinding>() {
    override fun initData() {
        super.initData()
        val path = intent.getStringExtra("path")
        val currentItem = intent.getIntExtra("position", 0)
        // A null or empty path leaves shareLayout without an image, while the rest of the card is
        // still filled in.
        if (!TextUtils.isEmpty(path)) {
            ImageUtil.load(mBinding.shareLayout, path)
        }
        val user = UserDao.getUser()
        ImageUtil.loadImageWithCircleCrop(mBinding.icon, user.avatar)
        mBinding.userName.text = user.nickname

        // The 12dp radius and 8dp size are converted to pixels for the device density.
        ShadowUtils.apply(
            mBinding.container,
            ShadowUtils.Config()
                .setShadowColor(ContextCompat.getColor(this, R.color.color_1A333333))
                .setShadowRadius(UIHelper.dp2px(12f).toFloat())
                .setShadowSize(UIHelper.dp2px(8f))
        )
        mBinding.tabLayout.apply {
            addTab(createTab(getString(R.string.pilao_ri)))
            addTab(createTab(getString(R.string.pilao_zhou)))
            addTab(createTab(getString(R.string.pilao_yue)))
            addTab(createTab(getString(R.string.pilao_nian)))
        }.run {
            // getTabAt returns null for a position outside 0–3, so no tab is selected explicitly
            // in that case.
            mBinding.tabLayout.getTabAt(currentItem)?.select()
        }
    }

    private fun createTab(title: String): TabLayout.Tab {
        val tab = mBinding.tabLayout.newTab()
        tab.text = title
        // Taps on a tab do nothing, so the selection stays at the position passed in.
        tab.view.isClickable = false
        return tab
    }

    override fun initViews() {
        super.initViews()
        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() {
                finish()
            }

            override fun onClickMenu() {
                super.onClickMenu()
                ShareUtils.shareImage(
                    this@EB,
                    ImageUtils.saveBitMap(
                        ImageUtils.getScrollViewBitmap(mBinding.nestedScrollView),
                        System.currentTimeMillis().toString() + ".jpg"
                    )
                )
            }
        })
    }

    companion object {

        fun startFatigueShareActivity(context: Context, path: String, position: Int) {
            context.startActivity(Intent(context, EB::class.java).apply {
                putExtra("path", path)
                putExtra("position", position)
            })
        }
    }
}
