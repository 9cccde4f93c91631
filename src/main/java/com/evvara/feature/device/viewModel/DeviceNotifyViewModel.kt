package com.evvara.feature.device.viewModel

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.GsonUtils
import com.evvara.common.base.BaseViewModel
import com.evvara.common.storage.DeviceSettingDao
import com.evvara.common.storage.model.AppMessageModel
import com.evvara.common.storage.model.DeviceSettingModel
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.ble.BleOrderManager

/** Notification settings screen's ViewModel: the apps the watch can show, each with its switch, stored per watch. */
class DeviceNotifyViewModel : BaseViewModel() {
    val msgModelList = MutableLiveData<List<AppMessageModel>>()

    /** Calls, messages and "Other" always, plus the known apps installed on the phone; switches kept from storage, new ones on. */
    fun loadAppList(context: Context) {
        val pm = context.applicationContext.packageManager
        launchIO {
            val saved = DeviceSettingDao.getDeviceSettingModel(ServiceManager.getDeviceService().getCurrentDeviceMac())
                .noticeList().associateBy { it.packageName }
            msgModelList.postValue(APPS.filter { '.' !in it.first || isInstalled(pm, it.first) }
                .map { (name, id) -> AppMessageModel(name, id, saved[name]?.isOpen ?: true) })
        }
    }

    /** Stores the list as the watch's notification list. */
    fun saveSetting(model: DeviceSettingModel, list: List<AppMessageModel>) {
        model.noticeJson = GsonUtils.toJson(list)
        DeviceSettingDao.save(model)
    }

    /** Switches the watch's alerts for this app's message id on (state 1) or off (state 0). */
    fun sendOrder(model: AppMessageModel, isChecked: Boolean) {
        ServiceManager.getDeviceService()
            .sendData(BleOrderManager.getWatchService().smartWarnNoContent(model.msgId, if (isChecked) 1 else 0))
    }

    private fun isInstalled(pm: PackageManager, packageName: String) =
        runCatching { pm.getApplicationInfo(packageName, 0) }.isSuccess

    companion object {
        /** Entry name (package, or "Call", "Messages", "Other") to the watch's message id. */
        private val APPS = listOf(
            "Call" to 1, "Messages" to 3, "com.tencent.mm" to 4, "com.tencent.mobileqq" to 5,
            "com.whatsapp" to 6, "com.facebook.katana" to 7, "com.facebook.orca" to 8,
            "com.twitter.android" to 9, "com.instagram.android" to 10, "com.skype.raider" to 11,
            "org.telegram.messenger" to 12, "jp.naver.line.android" to 13, "com.linkedin.android" to 14,
            "com.snapchat.android" to 15, "com.viber.voip" to 16, "com.google.android.gm" to 17,
            "com.kakao.talk" to 18, "Other" to 19
        )
    }
}
