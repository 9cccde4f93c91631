/*
 * Shows two images whose paths arrive as intent extras, beside the current user's avatar and
 * nickname in a shadowed container. The top-bar menu captures nestedScrollView as a bitmap, saves
 * it as a jpg and shares it. startValidShareActivity writes the same "path" and "tabPath" keys
 * that initData reads.
 */
package br

import a.TopBar
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ShadowUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.ShareUtils
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.utils.ImageUtils
import com.evvara.commonui.utils.UIHelper
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityValidShareBinding

class EI : BaseActivity<BaseViewModel, ActivityValidShareBinding>() {

    override fun initData() {
        super.initData()
        val path = intent.getStringExtra("path")
        val tabPath = intent.getStringExtra("tabPath")
        // getStringExtra returns null for an absent extra and TextUtils.isEmpty treats null as
        // empty, so a missing path leaves its view without an image.
        if (!TextUtils.isEmpty(path)) {
            ImageUtil.load(mBinding.shareLayout,path)
        }
        if (!TextUtils.isEmpty(tabPath)) {
            ImageUtil.load(mBinding.shareTabLayout,tabPath)
        }
        val userInfo = UserDao.getUser()
        ImageUtil.loadImageWithCircleCrop(mBinding.icon,userInfo.avatar)
        mBinding.userName.text = userInfo.nickname
        // Radius 12 dp and size 8 dp are converted to pixels before use.
        ShadowUtils.apply(mBinding.container, ShadowUtils.Config().setShadowColor(ContextCompat.getColor(this,R.color.color_1A333333)).setShadowRadius(UIHelper.dp2px(12.0F).toFloat()).setShadowSize(
            UIHelper.dp2px(8.0F)))
    }

    override fun initViews() {
        super.initViews()
        mBinding.mTopBar.setCallBack(object :TopBar.OnTopBarCallBack{
            override fun onClickBack() {
                finish()
            }

            override fun onClickMenu() {
                super.onClickMenu()
                val mBitmap = ImageUtils.getScrollViewBitmap(mBinding.nestedScrollView)
                // Naming the file by the current milliseconds gives each share its own file.
                val mShotShareCatchPath = ImageUtils.saveBitMap(mBitmap,System.currentTimeMillis().toString()+".jpg")
                // The qualified this@EI is needed because plain this here is the callback object,
                // not a Context.
                ShareUtils.shareImage(this@EI,mShotShareCatchPath)
            }
        })
    }

    companion object {

        fun startValidShareActivity(context: Context,path: String,tabPath : String){
            val intent = Intent(context,EI::class.java)
            intent.putExtra("path",path)
            intent.putExtra("tabPath",tabPath)
            context.startActivity(intent)
        }

    }
}
