package com.evvara.commponent.module.device

/**
 * A watch found by a scan, as the scan list shows it.
 */
data class ScanDevice(val bleName: String, val mac: String, val rssi: Int)
