/*
 * Runs the logout screen. The logout button starts BF for a result. BF's returned "code" extra is
 * then shown in a two-button confirmation dialog, and that dialog's green button asks
 * LogOutViewModel to log out with the code. When logoutResult emits, the screen shows a toast,
 * clears the user through UserBiz, relaunches the app and finishes. The launcher is registered in
 * a property initializer, so it exists before the activity starts, as registerForActivityResult
 * requires.
 */
package i

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.SafeUtils
import com.evvara.commponent.module.temp.UserBiz
import com.evvara.health.view.dialog.CommonCenterTipDialog
import com.evvara.health.view.user.login.viewmodel.LogOutViewModel
import com.hh.hts.R
import com.hh.hts.databinding.ActivityLogoutBinding

class BE : BaseActivity<LogOutViewModel, ActivityLogoutBinding?>() {


    /**
     * Fixed at true, so the phone row is hidden and the logout button always opens BF.
     */
    private val isOver = true

    override fun initViews() {
        val phone = UserDao.getUser().phone
        if (isOver) {
            mBinding.tvPhone.visibility = View.GONE
        } else {
            if (!TextUtils.isEmpty(phone)) mBinding.tvPhone.text =
                SafeUtils.mosaicPhone(phone) else mBinding.tvPhone.text =
                getString(R.string.other_login_tip)
        }

        mBinding.btnLogout.setOnClickListener {
            if (isOver || !TextUtils.isEmpty(phone)) {
                activityResultLauncher.launch(Intent(context, BF::class.java))
            } else {
                logoutAccountSecondaryDialog("")
            }
        }
        mBinding.topBar.setCallBack {
            finish()
        }
    }

    /**
     * Builds a new dialog on each call. onRed only dismisses it, while onGreen sends the code to
     * the view model and does not dismiss the dialog itself.
     */
    private fun logoutAccountSecondaryDialog(code: String) {
        val commonCenterTipDialog = CommonCenterTipDialog(
            this, getString(R.string.tip_21_0831_11), getString(R.string.tip_21_0831_12), arrayOf(
                getString(R.string.tip40), getString(R.string.tip_21_0520_08)
            )
        )
        commonCenterTipDialog.setCallBack(object :
            CommonCenterTipDialog.OnCommonBottomTipDialogCallBack {
            override fun onRed() {
                commonCenterTipDialog.dismiss()
            }

            override fun onGreen() {
                mViewModel.logout(code)
            }
        })
        commonCenterTipDialog.show()
    }

    override fun addObserve() {
        // Any emission counts as a finished logout, whatever its value. The stored user is cleared
        // before relaunchApp(true) restarts the app.
        mViewModel.logoutResult.observe(this) {
            ToastUtils.showShort(R.string.tip_21_0901_02)
            UserBiz.logout()
            AppUtils.relaunchApp(true)
            finish()
        }
    }

    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Only an OK result carries a code, so a cancelled BF leaves this screen unchanged.
            // The !! calls rely on BF always putting a non-null "code" extra, which its next()
            // does.
            if (it.resultCode == RESULT_OK) {
                val code = it.data!!.getStringExtra("code")!!
                logoutAccountSecondaryDialog(code)
            }
        }

}
