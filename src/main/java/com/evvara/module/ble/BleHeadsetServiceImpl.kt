/*
 * Implements BleHeadsetService; its init receives a Context and changes no state.
 */
package com.evvara.module.ble

import android.content.Context
import com.evvara.commponent.module.ble.BleHeadsetService

/**
 * BLE 实现类
 */
class BleHeadsetServiceImpl : BleHeadsetService {
    override fun init(context: Context) {
    }

}
