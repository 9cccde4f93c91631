/*
 * Handles incoming watch packets: those whose first value is 0xAB are routed by the command value
 * at index 4, and other command values are ignored. Pairing runs across three commands: 0x20
 * reports the pairing mode and either starts bonding or sends a connect request, 0x21 answers a
 * pairing check and usually triggers the connect request, and 0xE0 reports the connection verdict.
 * Other handlers decode a fixed index or bit field and store the result in CacheManager,
 * PreferencesUtils or DeviceSettingDao, or raise an event through DeviceEventDispatcher. The
 * instance holds only the pairing helper; the companion handlers keep no state.
 */
package com.evvara.module.device.work.analyzer

import android.util.Log

import bc.DeviceEventDispatcher

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.evvara.common.PreferencesUtils
import com.evvara.common.storage.CacheManager
import com.evvara.common.storage.DeviceDao
import com.evvara.common.storage.DeviceSettingDao
import com.evvara.common.temp.BleUtil
import com.evvara.common.temp.CheckPhoneBiz
import com.evvara.common.temp.model.DeviceKeyInfo
import com.evvara.common.utils.ByteUtils
import com.evvara.common.utils.ChipHelp
import com.evvara.common.utils.ClsUtils
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.ble.BleOrderManager
import com.evvara.commponent.module.device.EventType
import com.evvara.module.device.work.auto.AutoConnect
import com.evvara.module.device.work.utils.ConnectPairHelper

import kotlin.text.Charsets

/**
 * 通用指令
 */
class CommonAnalyzer: BleOrderAnalyzer {

    /**
     * Used only on the double-connect path of getPairingType, to report Bluetooth state for the
     * classic-Bluetooth address.
     */
    private val pairHelper = ConnectPairHelper()

    /**
     * datas holds the packet as ints, one per byte, and is compared against values like 0xAB, so
     * those checks only match if each entry is 0–255; bytes is the same packet raw, used where
     * text or hex logging is needed.
     */
    override fun analyzeOrder(
        mac: String,
        bytes: ByteArray,
        datas: MutableList<Int>
    ) {

        // Fewer than 5 entries means there is no command value at index 4 to switch on.
        if (datas.size < 5){
            return
        }

        if (datas[0] != 0xAB){
            return
        }

        // Any command value not listed falls through with no effect and no log.
        when(datas[4]){

            0xE0 -> {
                getDisConnectInfo(datas)
            }

            0x20 -> {
                getPairingType(datas,mac)
            }

            0x21 -> {
                bleRequestType(mac, datas)
            }

            0x91 -> {//电池电量
                getBattery(mac, datas)
            }

            0xC9 -> {//应用市场
                getMarketApplication(bytes, datas)
            }

            0x7D -> {//寻找手机
                // Find-phone requests are dropped unless DeviceDao reports support for feature 16.
                if (!DeviceDao.isSupport(16)){
                    return
                }
                findPhone(datas)
            }

            0x79 -> {//拍照
                DeviceEventDispatcher.send(EventType.TYPE_DEVICE_TAKE)
            }

            0xAA -> {//SN
                handleSn(mac, bytes)
            }

            0xa0 -> {
                getHealthReminder(mac, bytes, datas)//健康提醒
            }

            0xA8 -> {
                getQrResultEvent(bytes, datas)//二维码识别结果
            }
        }
    }

    /**
     * 获取配对的方式
     * [0] 0xAB
     * [1] 0x0002
     * [2] 0x0004
     * [3] 0xFFFF
     * [4] 0x20
     * [5] 命令ID
     * [6] 0x01:经典蓝牙模式（BR/EDR）
     *     0x02:BLE配对模式
     *     0x03:BR/EDR+BLE双模
     * [7] 功能配置
     */
    private fun getPairingType(data: List<Int>, mac: String) {
        // Reset first so that every early return, including the double-connect path, leaves voice
        // support false; it only becomes true from bit1 of data[7] below.
        CacheManager.saveBoolean("isSupportAudi", false)
        val dataSize = data.size
        if (dataSize < 8) {
            LogUtils.i(TAG, "getPairingType size < 8")
            return
        }
        val type = data[6]
        //保存配对方式
        ChipHelp.saveType(mac, type)

        // A ninth value carries the chip capability word; once saved, a double-connect device
        // skips the data[7] bit checks entirely.
        if (dataSize >= 9) {
            val support = data[8]
            ChipHelp.save(mac, ChipHelp.DeviceLocal(support))
            if (ChipHelp.isSupport(mac, ChipHelp.DOUBLE_CONNECT)) {
                // Modes 1 (BR/EDR) and 3 (dual) get a connect request; mode 2 (BLE) gets none
                // here, but the Bluetooth state is sent in every case.
                if (type == 1 ||type == 3) {
                    //经典蓝牙
                    sendConnectRequest(mac)
                }
                pairHelper.sendBtState(BleUtil.computeBtMac(mac))

                LogUtils.i(TAG, ChipHelp.printSupport(mac))
                return
            }
        }

        LogUtils.i(TAG, ChipHelp.printSupport(mac))
        // Example: data[7] = 0x02 gives bit0 = 0 and bit1 = 1, so voice is saved as supported and
        // a connect request is sent at once without bonding; 0x03 goes on to the mode check.
        val support = data[7]
        // bit0：是否支持蓝牙配对
        // bit1：是否支持语音
        var bluetoothSupport = support shr 0 and 0x1 == 1
        val isAudi = support shr 1 and 0x1 == 1
        CacheManager.saveBoolean("isSupportAudi", isAudi)

        // 判断是否支持蓝牙配对
        if (!bluetoothSupport) {
            //不支持
            sendConnectRequest(mac)
            return
        }
        // Only BLE mode with pairing support reaches bonding; there the bond is started on the
        // service's connected device rather than one looked up by mac, failures are only logged,
        // and no connect request is sent from this branch.
        if (type == 1 || type == 3) {
            //经典蓝牙
            sendConnectRequest(mac)
        } else {
            //BLE
            LogUtils.i(TAG, "getPairingType open")
            //发起配对
            val deviceModel = ServiceManager.getDeviceService().connectedDevice
            try {
                val returnValue = ClsUtils.createBond(deviceModel.getDevice().javaClass, deviceModel.getDevice())
                LogUtils.i(TAG, "getPairingType bondResult: $returnValue")

            } catch (ex: java.lang.Exception) {
                LogUtils.i(TAG, "getPairingType Exception")
            }
        }
    }

    // 发送判断绑定的指令

    private fun sendConnectRequest(mac: String){
        // The phone model string is what goes out as the phone brand in the request.
        val phoneBrand = DeviceUtils.getModel()
        val device = DeviceDao.getDevice(mac)
        // Any stored device for this mac counts as connected (1), even a temporary one;
        // sendConnectRequestType treats temporary devices as 0.
        val isConnected = if (device == null) {
            0
        } else {
            1
        }
        val connectRequestData = BleOrderManager.getWatchService()
            .sendConnectRequestType(isConnected, phoneBrand)
        ServiceManager.getDeviceService().sendData(connectRequestData)
    }

    private fun bleRequestType(mac: String, data: List<Int>?) {
        // A missing or short status is handled like success: the connect request is still sent.
        if (data == null || data.size < 7) {
            sendConnectRequestType(mac)
            return
        }
        // Status 1 only logs, so the flow stops there; values other than 0, 1 and 2 do nothing.
        when (data[6]) {
            0 -> {//配对合理模式
                Log.i(TAG, "手表状态应答配对成功")
                sendConnectRequestType(mac) //发送连接判
            }

            1 ->{ //配对不合理模式 错误
                Log.i(TAG, "手表状态应答配对失败")
            }

            2 -> {
                Log.i(TAG, "手表状态应答已配对")
                sendConnectRequestType(mac) //发送连接判
            }
        }
    }

    private fun sendConnectRequestType(mac:String) {
        val phoneBrand = DeviceUtils.getModel()
        var isConnected = 0
        val deviceModel = DeviceDao.getDevice(mac)
        // A temporary device record counts as not connected, so the request carries 0.
        if (deviceModel != null && !deviceModel.isTemp) {
            isConnected = 1
        } else {
            Log.e(TAG, "deviceModel is null")
        }


        val connectRequestData = BleOrderManager.getWatchService()
            .sendConnectRequestType(isConnected, phoneBrand)
        ServiceManager.getDeviceService().sendData(connectRequestData)
    }

    private fun getDisConnectInfo(data: List<Int>) {
        // The verdict is at index 6, so 7 entries are required.
        if (data.size < 7) {
            Log.i(TAG, "EO指令长度不对")
            return
        }
        val bytes6 = data[6]
        when (bytes6) {
            0 -> {// 接收连接
                Log.i(TAG, "接收连接")
                // Only verdicts 0 and 3 change the stored ConnectState; 1, 2 and 4 just log and
                // keep the old value.
                CacheManager.saveInt("ConnectState", 0)
            }
            1 -> {// 拒绝连接
                Log.i(TAG, "拒绝连接")
            }
            2 -> {// 超时未确认
                Log.i(TAG, "超时未确认")

            }
            3 -> {// 手表未绑定
                Log.i(TAG, "手表未绑定")
                // Auto-connect is paused for an unbound watch before state 3 is stored.
                AutoConnect.getInstance().setPause(true);
                CacheManager.saveInt("ConnectState", 3)

            }
            4 -> {// 账号不匹配
                Log.i(TAG, "账号不匹配")
            }
        }
    }

    // 获取或设置 SN
    // 0xAA
    private fun handleSn(mac: String, bytes:ByteArray) {
        // The SN payload starts at byte 6; a packet of exactly 6 bytes gives an empty payload.
        if(bytes.size < 6) return
        try {
            val length = bytes.size - 6
            val temp = ByteArray(length)
            System.arraycopy(bytes,6,temp,0,length)
            var isEND = false
            // temp[i] * 0xFF is zero only for a zero byte, so isEND turns true at the first
            // nonzero payload byte; an all-zero or empty payload falls back to SnUtils.getSn(mac).
            for (i in 0 until length){
                if (temp[i] * 0xFF != 0){
                    isEND = true
                    break
                }
            }

            // originalSn is decoded from the raw payload in every case, so device_sn is saved even
            // when the payload is all zero.
            var originalSn = ""
            try {
                originalSn = String(temp, Charsets.UTF_8)
            }catch (ex: Exception){
            }

            val buildSn = if (isEND) {
                String(temp, Charsets.UTF_8)
            } else {
                SnUtils.getSn(mac)
            }

            //保留原始的SN码
            LogUtils.i(TAG, "device originalSn: $originalSn ,buildSn: $buildSn")
            CacheManager.saveString("device_sn", originalSn)

            //使用后台返回的SN码，或者是生成的SN码
            CacheManager.saveString("device_gpt_sn", buildSn)

        }catch (ex: Exception){
        }
    }

    //获取电池电量
    //0xAB 0x0002 0x0000 0xFFFF 0x91  电池电量（range 0-100） 0x00
    companion object {
        private const val TAG = "CommonAnalyzer"

        /**
         * Battery is at index 7 (0–100 per the format above); it is cached under a per-mac key
         * before the event fires, so listeners can read the new value from the cache.
         */
        private fun getBattery(
            mac: String,
            datas: MutableList<Int>
        ) {
            if (datas.size < 8) {
                Log.e(TAG, "0x91 data error")
                return
            }
            val battery = datas[7]
            Log.i(TAG, "获取电池电量:$battery")
            CacheManager.saveInt(DeviceKeyInfo.getBatteryKey(mac), battery)
            DeviceEventDispatcher.send(EventType.TYPE_DEVICE_BATTERY)
        }

        //0xAB 0x0002 0x0000 0xFFFF 0xC9 应用市场
        private fun getMarketApplication(
            bytes: ByteArray,
            datas: MutableList<Int>
        ) {
            if (datas.size < 7) {
                Log.e(TAG, "0xc9 data error: " + ByteUtils.bytesToHexStr(bytes))
                return
            }
            // Each bit of datas[6] becomes its own 0/1 preference; bit6 maps to key 10 and bit7 to
            // key 9. Example: 0x41 stores 1 for market_application1 and market_application10 and 0
            // for the rest.
            val b6 = datas[6]
            PreferencesUtils.putInt("market_application1", b6 shr 0 and 0x01)
            PreferencesUtils.putInt("market_application2", b6 shr 1 and 0x01)
            PreferencesUtils.putInt("market_application3", b6 shr 2 and 0x01)
            PreferencesUtils.putInt("market_application4", b6 shr 3 and 0x01)
            PreferencesUtils.putInt("market_application5", b6 shr 4 and 0x01)
            PreferencesUtils.putInt("market_application6", b6 shr 5 and 0x01)
            PreferencesUtils.putInt("market_application10", b6 shr 6 and 0x01)
            PreferencesUtils.putInt("market_application9", b6 shr 7 and 0x01)
        }

        /**
         * 寻找手机
         */
        private fun findPhone(datas: MutableList<Int>) {
            if (datas.size < 7) {
                Log.e(TAG, "0x7D data error")
                return
            }
            val b6 = datas[6]
            Log.i(TAG, "查找手机:$b6")
            // Any value other than 1, including 0, stops an ongoing search.
            if (b6 == 1) {
                CheckPhoneBiz.getInstance().startFindPhone()
            } else {
                CheckPhoneBiz.getInstance().stopFindPhone()
            }
        }

        /**
         * 健康提醒
         * 命令字：0xA0
         * 回复内容：bit0 久坐			1:提醒 0 :不提醒
         *          bit1 喝水			1:提醒 0 :不提醒
         *          bit2 心率			1:提醒 0 :不提醒
         *          bit3 看屏幕		1:提醒 0 :不提醒
         *          bit4 运动		    1:提醒 0 :不提醒
         *          bit5 饭后走动		1:提醒 0 :不提醒
         *          bit6 饭后看书		1:提醒 0 :不提醒
         *          bit7 走路姿势		1:提醒 0 :不提醒
         */
        private fun getHealthReminder(mac: String, bytes: ByteArray, datas: MutableList<Int>) {

            if (datas.size < 7) {
                Log.e(TAG, "0xA0 data error: " + ByteUtils.bytesToHexStr(bytes))
                return
            }

            // Despite the name, the flags come from index 6, the seventh value.
            val byte7 = datas[6]
            Log.i(TAG, "健康提醒 - 进来了吗 byte7 = $byte7")
            // The stored settings model is loaded, all eight flags are overwritten from the bits,
            // and the whole model is saved back. Example: 0x05 turns on sedentariness and
            // heart-rate reminders and turns the other six off.
            val device = DeviceSettingDao.getDeviceSettingModel(mac)

            device.sedentarinessWarnControl = byte7 shr 0 and 0x01
            device.drinkWaterControl = byte7 shr 1 and 0x01
            device.hrWarnControl = byte7 shr 2 and 0x01
            device.lookWarnControl = byte7 shr 3 and 0x01
            device.sportWarnControl = byte7 shr 4 and 0x01
            device.eatWarnControl = byte7 shr 5 and 0x01
            device.bookWarnControl = byte7 shr 6 and 0x01
            device.walkWarnControl = byte7 shr 7 and 0x01

            DeviceSettingDao.save(device)
        }


        /**
         * 二维码扫描结果
         * 命令字：0xA8
         */
        private fun getQrResultEvent(bytes: ByteArray, datas: MutableList<Int>) {

            if (datas.size < 7) {
                Log.e(TAG, "0xA8 data error: " + ByteUtils.bytesToHexStr(bytes))
                return
            }

            // Only datas[6] travels with the QR event; datas[5] is read but not forwarded.
            val resultSt =  datas[5]
            val resultNd = datas[6]

            DeviceEventDispatcher.send(EventType.TYPE_DEVICE_SET_QR, resultNd)
        }
    }

}
