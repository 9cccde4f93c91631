package com.evvara.commponent.module.device

/**
 * Receives watch-link events: the type, a code (such as a DeviceState) and the event's data.
 */
fun interface OnEventListener {
    fun onEvent(type: EventType, code: Int, data: Any?)
}
