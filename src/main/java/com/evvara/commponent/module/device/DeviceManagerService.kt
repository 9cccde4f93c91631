package com.evvara.commponent.module.device

import com.alibaba.android.arouter.facade.template.IProvider
import com.evvara.commponent.module.ble.BleOrderModel

/**
 * The watch link as the rest of the app sees it (ARouter provider).
 */
interface DeviceManagerService : IProvider {
    fun stopScanDevice()

    fun disconnectDevice()

    fun sendData(orderModel: BleOrderModel)

    fun registerListener(listener: OnEventListener, vararg eventTypes: EventType)

    fun unregisterListener(listener: OnEventListener)
}
