package com.evvara.common.storage.model

import java.io.Serializable

/**
 * A watch bound to the account, as the server's device list returns it; functionList holds the
 * ids of the features it supports (DeviceDao.isSupport). A temporary record is not bound yet.
 */
class DeviceModel : Serializable {
    var mac: String = ""
    var name: String? = null
    var bluetoothName: String? = null
    var url: String? = null
    var isTemp = false
    var isHeadset = false
    var functionList: List<Int>? = null
}
