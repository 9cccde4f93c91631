package com.evvara.commponent.module.ble

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Builds the watch's commands (ARouter provider).
 */
interface BleWatchService : IProvider {
    /** The user's profile and units; birthday in milliseconds. */
    fun sendUserInfo(
        unit: Int, temperatureUnit: Int, birthday: Long, height: Int, weight: Float,
        goalNum: Int, gender: Int, energyUnit: Int
    ): BleOrderModel
}
