package com.evvara.module.device.work.analyzer

/**
 * Handles the frames a watch notifies: bytes as received, datas the same bytes as 0..255 values.
 */
interface BleOrderAnalyzer {
    fun analyzeOrder(mac: String, bytes: ByteArray, datas: MutableList<Int>)
}
