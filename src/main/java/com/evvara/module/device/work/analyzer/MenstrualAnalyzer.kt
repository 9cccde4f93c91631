/*
 * Answers the watch's menstrual-data request (command 0xE7) by checking whether the watch's copy
 * for a chosen month is current. The month comes from datas[6]; the watch's checksum is read
 * big-endian from raw bytes 7–8 and compared with a CRC built from the stored record's update time
 * and that month. A mismatch sends the month's data, and a match sends a status answer unless the
 * packet was itself a reply. When no record is stored, the answer is always status 0.
 */
package com.evvara.module.device.work.analyzer

import com.blankj.utilcode.util.GsonUtils
import com.evvara.common.log.LogUtils
import com.evvara.common.storage.MenstrualManager
import com.evvara.common.utils.ByteUtils
import com.evvara.common.utils.DateUtil
import com.evvara.commonui.utils.CommonUtil
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.ble.BleOrderManager
import com.evvara.commponent.module.device.DeviceManagerService
import com.evvara.commponent.module.health.MenstrualUtils

class MenstrualAnalyzer : BleOrderAnalyzer {

    /**
     * Fetched once when the analyzer is built and reused for every reply.
     */
    private val mService: DeviceManagerService = ServiceManager.getDeviceService()

    override fun analyzeOrder(
        mac: String,
        bytes: ByteArray,
        datas: MutableList<Int>
    ) {

        // The handler reads up to datas[6] and later raw bytes 7–8, so shorter packets are
        // dropped.
        if (datas.size < 8) return

        // datas[5] separates an active request (0) from a reply (1); both take the same path, and
        // the difference matters only after a CRC match.
        if (datas[4] == 0xE7) {
            val m = datas[5]
            when (m) {
                0x00 -> {//主动获取
                    LogUtils.i(TAG, "主动获取")
                    sendMenstrualData(datas, bytes)
                }

                0x01 -> {//应答数据
                    LogUtils.i(TAG, "应答数据")
                    sendMenstrualData(datas, bytes)

                }
            }
        }
    }

    private fun sendMenstrualData(datas: MutableList<Int>, bytes: ByteArray) {
        val mensEntity = MenstrualManager.getData()
        if (mensEntity == null) {
            // With no stored record, status 0 is sent for the requested month selector.
            mService.sendData(
                BleOrderManager.getWatchService().sendMenstrualCheckData(
                    datas[6],
                    0
                )
            )
        } else {
            // datas[6] 决定月份偏移
            val type = when (datas[6]) {
                // Selector 0 means last month, 1 this month, 2 next month; any other value falls
                // back to this month.
                0x00 -> -1
                0x01 -> 0
                0x02 -> 1
                else -> 0
            }

            val lastMonth =
                DateUtil.addMonth(System.currentTimeMillis(), type) / 1000
            // The checksum needs raw bytes 7 and 8.
            if (bytes.size < 9) return
            // Example: bytes 7 and 8 of 0x12 and 0x34 give 0x12 * 256 + 0x34 = 4660.
            val hostCrc =
                (bytes[7].toInt() and 0xFF) * 256 + (bytes[8].toInt() and 0xFF)
            //比对 主机crc和表内数据的crc
            val crcV = CommonUtil.crcTable(ByteUtils.hexStringToBytes("" + mensEntity.updateTime + DateUtil.getMonth(lastMonth)))
            LogUtils.i(TAG, "hostCrc = $hostCrc crcTable = $crcV")
            // Different checksums mean the watch is out of date, so that month's data is sent
            // along with the new CRC.
            if (hostCrc != crcV) {//发送数据
                val menstrualCustom = MenstrualUtils.createMonth(lastMonth, mensEntity)
                LogUtils.i(TAG, "数据 " + GsonUtils.toJson(menstrualCustom));
                BleOrderManager.getWatchService().sendMenstrualInfo(menstrualCustom, crcV)
            } else {
                // On a match, a reply packet ends the exchange; an active request is answered with
                // status 1.
                if (datas[5] == 1) {
                    return
                }

                mService.sendData(
                    BleOrderManager.getWatchService().sendMenstrualCheckData(
                        datas[6],
                        1
                    )
                )
            }
        }

    }


    companion object {
        private const val TAG = "MenstrualAnalyzer"
    }

}
