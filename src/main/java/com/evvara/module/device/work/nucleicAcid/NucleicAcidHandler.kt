package com.evvara.module.device.work.nucleicAcid

import android.graphics.Bitmap
import com.evvara.common.log.LogUtils
import com.evvara.common.storage.DeviceInfoDao
import com.evvara.commonui.utils.CommonUtil
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.ble.BleOrderManager

/**
 * Puts a health-code picture on the watch: the picture in RGB565 at the watch's resolution, sent in
 * 4096-byte blocks (0xAF head, then 0xAE packets); the watch answers which block it wants next.
 */
class NucleicAcidHandler private constructor() {
    private var blocks: List<ByteArray> = emptyList()

    fun sendNucleicAcidCodeHead(bitmap: Bitmap) {
        val service = ServiceManager.getDeviceService()
        val size = DeviceInfoDao.getDeviceInfoModel(service.currentDeviceMac)?.analyzeByte18()?.resolution
        val w = size?.getOrNull(0)?.takeIf { it > 0 } ?: 240
        val h = size?.getOrNull(1)?.takeIf { it > 0 } ?: 240
        val bytes = rgb565(Bitmap.createScaledBitmap(bitmap, w, h, true))
        blocks = (bytes.indices step BLOCK).map { bytes.copyOfRange(it, minOf(it + BLOCK, bytes.size)) }
        LogUtils.i(TAG, "start ${w}x$h, ${blocks.size} blocks")
        sendBlock(0)
    }

    /** The watch took a block and wants block next; past the last one the transfer is done. */
    fun onBlockAck(next: Int) {
        if (blocks.isEmpty()) return
        if (next < blocks.size) {
            sendBlock(next)
        } else {
            blocks = emptyList()
            ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().sendNucleicAcidCodeHead(0, 0, 0, 0, 1))
        }
    }

    private fun sendBlock(index: Int) {
        val watch = BleOrderManager.getWatchService()
        val block = blocks[index]
        val end = if (index == blocks.size - 1) 1 else 0
        val service = ServiceManager.getDeviceService()
        service.sendData(watch.sendNucleicAcidCodeHead(block.size, index, CommonUtil.crcTable(block), end, 0))
        var packets = ByteArray(0)
        var id = index * (BLOCK / PACKET + 1)
        for (from in block.indices step PACKET) {
            packets += watch.assemblyImageContent(id++, block.copyOfRange(from, minOf(from + PACKET, block.size)))
        }
        service.sendData(watch.sendImageContent(packets))
    }

    companion object {
        private const val TAG = "NucleicAcidHandler"
        private const val BLOCK = 4096
        private const val PACKET = 124
        private val holder by lazy { NucleicAcidHandler() }

        fun getInstance() = holder

        /** The picture's pixels as RGB565, two bytes each, high byte first. */
        fun rgb565(bitmap: Bitmap): ByteArray {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val out = ByteArray(pixels.size * 2)
            pixels.forEachIndexed { i, p ->
                val v = (p shr 8 and 0xF800) or (p shr 5 and 0x07E0) or (p shr 3 and 0x001F)
                out[2 * i] = (v shr 8).toByte()
                out[2 * i + 1] = v.toByte()
            }
            return out
        }
    }
}
