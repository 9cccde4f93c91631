package com.evvara.commponent.module.device

/**
 * Kinds of event the watch link reports to its listeners.
 */
enum class EventType {
    TYPE_DEVICE_STATE,
    TYPE_DEVICE_SCAN,
    TYPE_DEVICE_WRITE,
    TYPE_DEVICE_TAKE,
    TYPE_DEVICE_BATTERY,
    TYPE_DEVICE_SET_QR,
    TYPE_DEVICE_ALBUM_DIAL_TRANSFER,
    TYPE_SICHE_LOG,
    TYPE_SICHE_SETTING_CHANGE
}
