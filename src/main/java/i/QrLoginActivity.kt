/*
 * Confirmation screen for a QR-code login. The uid read from the intent in initData is passed to
 * qrLogin with state 3 to confirm or state 0 to cancel. The top-bar back action cancels and closes
 * at once. The dismiss button cancels but, like confirm, leaves the screen open until loginResult
 * posts.
 */
package i

import com.evvara.common.base.BaseActivity
import com.evvara.health.view.user.login.viewmodel.ScanQrLoginViewModel
import com.hh.hts.databinding.ActivityScanQrLonginBinding

/**
 * 二维码登录
 */
class QrLoginActivity : BaseActivity<ScanQrLoginViewModel, ActivityScanQrLonginBinding>() {
    /**
     * Null if the launching intent carries no "uid" extra.
     */
    var mUid: String? = null //二维码中uid

    //取消登录状态
    var CANCEL_LOGIN_SATE = 0
        private set

    //确认登录状态
    val CONFIRM_LOGIN_SATE = 3

    override fun initData() {
        mUid = intent.getStringExtra("uid")
    }

    override fun initViews() {
        initListener()
    }


    override fun addObserve() {
        mViewModel.loginResult.observe(this) {
            finish()
        }
    }


    private fun initListener() {
        mBinding.topBar.setCallBack {
            mViewModel.qrLogin(this, mUid, CANCEL_LOGIN_SATE)
            finish()
        }
        mBinding.tvSureLogin.setOnClickListener {
            mViewModel.qrLogin(this, mUid, CONFIRM_LOGIN_SATE)
        }
        mBinding.tvDismiss.setOnClickListener {
            mViewModel.qrLogin(this, mUid, CANCEL_LOGIN_SATE)
        }
    }
}
