/*
 * Decides where the app goes on launch. It first finishes if it is not the task root. It then
 * shows a non-cancelable privacy dialog if the stored AppConfig lacks agreement; otherwise it runs
 * the launch path. The launch path initializes AppLauncher and reports the device ID event once.
 * It then routes to login when no user is stored, to IA when the user's info is not 3, and
 * otherwise to MainActivity, carrying share-link extras. One AppConfig instance, read at
 * construction, is shared by the dialog, the result callback and onPause. Changes are persisted
 * with AppConfigManager.edit.
 */
package g

import android.content.Intent
import android.os.Bundle

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf

import cn.IA

import com.evvara.common.PreferencesUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.log.LogUtils
import com.evvara.common.storage.AppConfigManager
import com.evvara.common.storage.UserDao
import com.evvara.common.storage.model.AppConfig
import com.evvara.commonui.dialog.CommonTipDialog
import com.evvara.commponent.Navigator
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.health.AppLauncher
import com.hh.hts.databinding.ActivitySplashBinding

import h.MainActivity
import i.LoginActivity

class SplashActivity : BaseActivity<BaseViewModel, ActivitySplashBinding>() {

    companion object {
        const val TAG = "J"
    }

    /**
     * Registered as a field so it exists before the activity starts; on RESULT_OK it persists
     * agreement and launches, on any other result it finishes.
     */
    private val privacyResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            appConfig.isAgreePrivacy = true
            AppConfigManager.edit(appConfig)
            performLaunchApp()
        } else {
            finish()
        }
    }
    /**
     * The same instance is mutated and saved, so later reads in onPause see the updated flag
     * without reloading.
     */
    private val appConfig: AppConfig = AppConfigManager.getConfig()

    override fun initViews() {
        // A splash that is not its task's root finishes at once instead of running the launch
        // routing again.
        if (!isTaskRoot) {
            finish()
            return
        }
        loadConfig()
    }

    /**
     * 显示隐私弹框
     */
    private fun showPrivacyDialog() {
        val dialog = PrivateAgreementTipDialog(this)
        dialog.setCallBack(object : CommonTipDialog.OnCommonTipDialogCallBack {
            // Agreement here persists the flag and goes straight to login; it skips configInit,
            // userInit, the device ID event and the user-based routing of performLaunchApp.
            override fun onSuccess() {
                appConfig.isAgreePrivacy = true
                AppConfigManager.edit(appConfig)
                AppLauncher.onAgreeStart(this@SplashActivity)
                Navigator.start(this@SplashActivity, LoginActivity::class.java)
                finish()
            }

            override fun onFail() {
                // Declining closes this activity and every activity below it in the task with the
                // same affinity.
                finishAffinity()
            }

        })
        // With both cancel options off, only onSuccess or onFail can dismiss the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /** 执行应用启动的逻辑 */
    private fun performLaunchApp() {
        LogUtils.i(SplashActivity.TAG, "performLaunchApp")
        AppLauncher.onAgreeStart(this)
        AppLauncher.configInit()
        AppLauncher.userInit()
        requestInitDeviceId()
        val user = UserDao.getUser()
        if (user == null) {
            LogUtils.i(SplashActivity.TAG, "performLaunchApp user is null start login")
            Navigator.start(this, LoginActivity::class.java)
            finish()
            return
        }
        // Any value other than 3, for example 1, sends the user to IA with their token, area ID
        // and isInit set to true.
        if (user.info != 3) {
            LogUtils.i(SplashActivity.TAG, "performLaunchApp user not set star set")
            val bundle = Bundle()
            bundle.putString("token", user.token)
            bundle.putInt("areaId", user.areaId)
            bundle.putBoolean("isInit", true)
            Navigator.start(context, IA::class.java, bundle)
            finish()
            return
        }
        LogUtils.i(SplashActivity.TAG, "performLaunchApp start launcher")
        val extras = obtainShareAppUserData()
        val intent = Intent(this, MainActivity::class.java)
        if (extras != null) {
            intent.putExtras(extras)
        }
        startActivity(intent)
        finish()
    }

    private fun obtainShareAppUserData(): Bundle? {
        val action = intent.action
        if (Intent.ACTION_VIEW == action) {
            val uri = intent.data
            if (uri != null) {
                // A missing query parameter yields null, which is still put into the bundle when
                // scheme and host match.
                val userId = uri.getQueryParameter("userId")

                val scheme = uri.scheme
                val host = uri.host
                if ("hanessfit" == scheme && "share.example" == host
                ) {
                    return bundleOf("userId" to userId)
                }
            }
        }
        return null
    }

    override fun onResume() {
        super.onResume()
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_SPLASH)
    }

    override fun onPause() {
        super.onPause()
        // onPageEnd fires only after agreement, while onPageStart in onResume fires
        // unconditionally.
        if (appConfig.isAgreePrivacy) {
            PageEventManager.get().onPageEnd(PageEventConstants.PAGE_SPLASH)
        }
    }



    /** 首次启动时上报设备Id事件 */
    private fun requestInitDeviceId() {
        // The preference flag makes the device ID event fire only on the first launch path that
        // finds it unset.
        if (!PreferencesUtils.getBoolean(this.applicationContext, "isInitEvent", false)) {
            PageEventManager.get().onPage(PageEventConstants.PAGE_DEVICE_ID)
            PreferencesUtils.putBoolean(this.applicationContext, "isInitEvent", true)
        }
    }

    private fun loadConfig() {
        if (!appConfig.isAgreePrivacy) {
            showPrivacyDialog()
        } else {
            performLaunchApp()
        }
    }

}
