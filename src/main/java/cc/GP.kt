/*
 * Guides the user through keep-alive settings. The setting button opens the keep-alive page
 * through KeepAliveUtils. The complete button shows a tip dialog whose buttons either open that
 * page again or turn off the keep-alive tip and close the screen.
 */
package cc

import android.view.View
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.storage.NotifyViewManager
import com.evvara.commponent.module.h5.KeepAliveUtils
import com.evvara.feature.device.dialog.PhoneSystemTipDialog
import com.hh.hre.che.R
import com.hh.hre.che.databinding.ActivityPhoneSystemSettingsBinding

class GP : BaseActivity<BaseViewModel, ActivityPhoneSystemSettingsBinding>() {


    override fun initViews() {
        mBinding.titleBar.setCallBack {
            finish()
        }

        mBinding.btComplete.setOnClickListener {
            showPhoneSystemTipDialog()
        }

        mBinding.btSetting.setOnClickListener {
            startKeepPage()
        }

    }

    private fun showPhoneSystemTipDialog() {
        // The dialog reports the clicked view, and this callback dispatches on its id; any other
        // id is ignored.
        PhoneSystemTipDialog(context) { view: View ->
            when(view.id){
                R.id.bt_setting -> {
                    startKeepPage()
                }
                R.id.bt_complete_setting -> {
                    // Clears the tip flag before the activity closes with its exit transition.
                    NotifyViewManager.setKeepAliveTip(false)
                    finishAfterTransition()
                }
            }
        }.show()
    }

    private fun startKeepPage(){
        KeepAliveUtils.jumpPage(context)
    }


}
