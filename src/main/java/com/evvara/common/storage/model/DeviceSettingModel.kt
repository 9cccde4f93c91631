package com.evvara.common.storage.model

import com.blankj.utilcode.util.GsonUtils
import java.io.Serializable

/**
 * A watch's settings kept on the phone: notification list and switches (noticeJson holds
 * AppMessageModels), alarms (clockJson), language and the reminder switches (1 on, 0 off).
 */
class DeviceSettingModel(var mac: String? = null) : Serializable {
    var language: String? = null
    var noticeJson: String? = "[]"
    var clockJson: String? = "[]"
    var noticeControl = false
    val isNoticeControl get() = noticeControl
    var redPointShowControl = 0
    var notificationRemindControl = 0
    var hideNotificationContentControl = 0
    var restingHrNotificationControl = 0
    var restingHrNotificationMaxVal = 0
    var restingHrNotificationMinVal = 0
    var sedentarinessWarnControl = 0
    var drinkWaterControl = 0
    var hrWarnControl = 0
    var lookWarnControl = 0
    var sportWarnControl = 0
    var eatWarnControl = 0
    var bookWarnControl = 0
    var walkWarnControl = 0

    fun noticeList(): List<AppMessageModel> = runCatching {
        GsonUtils.fromJson<List<AppMessageModel>>(noticeJson, GsonUtils.getListType(AppMessageModel::class.java))
    }.getOrNull() ?: emptyList()

    /** Whether the named entry (e.g. "Call", "Messages") of the notification list is switched on. */
    fun isSupportNot(name: String) = noticeList().any { it.packageName == name && it.isOpen }
}
