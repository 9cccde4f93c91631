package com.evvara.commponent.module.ble

/**
 * Sport states the watch reports with command 0xE9.
 */
enum class DeviceSportStatus(val status: Int) {
    START_SPORT(1)
}
