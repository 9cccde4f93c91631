package com.evvara.health

import android.app.Activity
import com.evvara.common.storage.AppConfigManager
import com.evvara.common.storage.UserDao
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.data.HiDataManager

/** Start-up steps run by the splash once the user has agreed to the privacy terms. */
object AppLauncher {
    /** Starts the watch service (it reconnects the last watch); only after the user agreed. */
    fun onAgreeStart(activity: Activity) {
        ServiceManager.getDeviceService().init()
    }

    /** Reloads the stored app settings. */
    fun configInit() {
        AppConfigManager.init()
    }

    /** Opens the signed-in user's own health database. */
    fun userInit() {
        UserDao.getUser()?.let { HiDataManager.setUid(it.uid) }
    }
}
