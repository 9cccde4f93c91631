package com.evvara.commponent.module.ble

/**
 * One command for the watch: its name (type), its bytes, and whether it is sent in splitNum-byte packets.
 */
data class BleOrderModel(
    val type: String,
    val bytes: ByteArray,
    val isSplit: Boolean = false,
    val splitNum: Int = 0
)
