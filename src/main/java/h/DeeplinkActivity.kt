/*
 * Routes an incoming deeplink, or closes itself when the link cannot be used. initData runs the
 * checks in order: verifyUri accepts the URI, then pageVerify passes only when no OTA-style work
 * is running, then jump navigates. The activity finishes on every path. If the URI is rejected and
 * this is the only activity in the stack, it still tries the main screen so the app does not just
 * close.
 */
package h

import android.net.Uri

import bb.LR

import com.blankj.utilcode.util.ActivityUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.log.LogUtils
import com.evvara.common.storage.AppConfigManager
import com.evvara.common.storage.UserDao
import com.evvara.commponent.Navigator
import com.evvara.commponent.module.device.work.DialUtil
import com.hh.hts.databinding.ActivityDeeplinkBinding

// Deeplink 跳转页
class DeeplinkActivity : BaseActivity<BaseViewModel, ActivityDeeplinkBinding>() {
    /**
     * Paths accepted by verifyUri; "def" is listed but verifyUri rejects it explicitly.
     */
    private val pathWhiteList =
        listOf("/main", "/health", "/sport", "def")


    override fun initData() {
        super.initData()
        //读取uri
        val uri = intent.data
        //判断uri是否被接受
        if (!verifyUri(uri)) {
            // Counts every activity in the app's stack, not just this task, to decide whether
            // anything would remain after finish().
            val activityList = ActivityUtils.getActivityList()
            LogUtils.i(TAG, "activity size: " + activityList.size)
            //只有当前activity栈内只包含此activity时，跳转到mainActivity
            if (activityList.size == 1) {
                jump("/main")
            }
            finish()
            return
        }
        // 是否被拦截
        if (!pageVerify()) {
            finish()
            return
        }
        // Neither value can be null here: verifyUri returns true only for a non-null uri whose
        // path matched a non-null list entry.
        val path = uri!!.path!!
        //跳转页面
        jump(path)
        finish()
    }

    private fun jump(path: String) {
        //针对要跳转的path进行相关页面跳转，这是一个首页的跳转实例。
        if ("/main" == path) {
            //未登录不跳转
            if (!UserDao.hasLogin()) {
                return
            }
            AppConfigManager.isHeadset()
            Navigator.start(this, MainActivity::class.java)
        }
    }

    private fun verifyUri(uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }
        val path = uri.path
        return if ("def" == path) {
            false
        } else pathWhiteList.contains(path)
    }

    /**
     * True while LR reports an install in progress or DialUtil reports it has started; either one
     * blocks the deeplink.
     */
    private val isInOta: Boolean
        get() = LR.getInstance().isInstalling || DialUtil.getInstance()
            .isStart

    private fun pageVerify(): Boolean {
        return !isInOta
    }
}
