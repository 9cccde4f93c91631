/*
 * Shows a shareable card with the current user's nickname, avatar, the current time, a chart image
 * read from the file path passed as "param_1", and a QR code. initData asks the view model for a
 * QR URL, and the observer in addObserve turns each result into a 400-pixel QR bitmap with the
 * launcher icon drawn in. Sharing captures the whole scroll view as a JPEG in the image cache and
 * hands that file to ShareUtils. The top bar's menu button runs the same handler.
 */
package cr

import a.TopBar
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import com.blankj.utilcode.util.TimeUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.storage.UserDao
import com.evvara.common.storage.model.UserModel
import com.evvara.common.utils.AppPath
import com.evvara.common.utils.ShareUtils
import com.evvara.commonui.utils.ImageUtil
import com.evvara.feature.course.model.PlanShareViewModel
import com.hh.hre.she.R
import com.hh.hre.she.databinding.ActivityPlanShareBinding
import com.king.zxing.util.CodeUtils

class IS : BaseActivity<PlanShareViewModel, ActivityPlanShareBinding>() {

    private val userModel: UserModel by lazy { UserDao.getUser() }

    /**
     * Read lazily on first use in initViews. TrainDetailActivity writes a PNG to this path before
     * it starts this screen.
     */
    private val path by lazy { intent.getStringExtra("param_1") }

    override fun initViews(savedInstanceState: Bundle?) {
        mBinding.tvUserName.text = userModel.nickname
        mBinding.time.text = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm"))
        ImageUtil.loadImageWithCircleCrop(mBinding.ivAvatar, userModel.avatar)
        mBinding.ivChart.setImageBitmap(com.blankj.utilcode.util.ImageUtils.getBitmap(path))
        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() {
                finish()
            }

            override fun onClickMenu() {
                mBinding.goShare.callOnClick()
            }
        })

        mBinding.goShare.setOnClickListener {
            val bitmap = com.evvara.commonui.utils.ImageUtils.getBitmapFromView(mBinding.mScrollView)
            val path = AppPath.getAppImageCache() + System.currentTimeMillis() + ".jpg"
            com.blankj.utilcode.util.ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG)
            ShareUtils.shareImage(getContext(), path)
        }
    }

    override fun addObserve() {
        mViewModel.qrCodeUrlResult.observe(this) {
            val bitmap = CodeUtils.createQRCode(it, 400, BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            mBinding.ivQr.setImageBitmap(bitmap)
        }
    }

    override fun initData() {
        mViewModel.qrCodeUrl()
    }
}
