/*
 * Shows a saved page image above the user's avatar and nickname, with a tab strip fixed to the
 * period the image came from. The launch extras supply the image path and the tab index. The
 * top-bar menu shares a bitmap of the whole scroll view, not just its visible part.
 */
package bq

import a.TopBar
import android.content.Context
import android.content.Intent
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.NoViewModel
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.ShareUtils
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.utils.ImageUtils
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityFatigueShareBinding

/** Temperature share page: the saved page image under the user's avatar and name and the period tab; the menu shares a capture. */
class EG : BaseActivity<NoViewModel, ActivityFatigueShareBinding>() {

    override fun initViews() {
        // An absent or empty path leaves shareLayout without an image.
        intent.getStringExtra("path")?.let { if (it.isNotEmpty()) ImageUtil.load(mBinding.shareLayout, it) }
        val user = UserDao.getUser()
        ImageUtil.loadImageWithCircleCrop(mBinding.icon, user.avatar)
        mBinding.userName.text = user.nickname
        mBinding.tabLayout.apply {
            listOf(R.string.pilao_ri, R.string.pilao_zhou, R.string.pilao_yue, R.string.pilao_nian)
                .forEach { addTab(newTab().setText(it).apply { view.isClickable = false }) }
            // A position outside 0..3 finds no tab, so this call selects nothing.
            getTabAt(intent.getIntExtra("position", 0))?.select()
        }
        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() = finish()

            override fun onClickMenu() {
                ShareUtils.shareImage(this@EG, ImageUtils.saveBitMap(ImageUtils.getScrollViewBitmap(mBinding.nestedScrollView), "${System.currentTimeMillis()}.jpg"))
            }
        })
    }

    companion object {
        /** path: the saved page image; position: the tab 0..3 (day..year). */
        @JvmStatic
        fun startTemperatureShareActivity(context: Context, path: String, position: Int) {
            context.startActivity(Intent(context, EG::class.java).putExtra("path", path).putExtra("position", position))
        }
    }
}
