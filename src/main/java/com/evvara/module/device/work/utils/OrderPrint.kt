package com.evvara.module.device.work.utils

import com.evvara.common.log.LogUtils
import com.evvara.common.utils.ByteUtils

/**
 * Logs each command as it is written to the watch: its name and bytes in hex.
 */
object OrderPrint {
    fun printSendOrder(model: WriteQueue.WriteModel) {
        LogUtils.i("Ble_Log", "send ${model.order}: ${ByteUtils.bytesToHexStr(model.datas)}")
    }
}
