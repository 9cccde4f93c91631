/*
 * Drives Bluetooth LE scanning, connecting, notification setup and queued writes for one device at
 * a time, choosing headset or watch service and characteristic UUIDs by
 * AppConfigManager.isHeadset(). scanDevice and connectDevice start BleManager work with callback
 * objects that are built with this session, and onConnectSuccess, onConnectFail and onDisConnected
 * turn results into notification setup and state events sent through DeviceEventDispatcher. Writes
 * enter through preWrite, which puts them in mWriteQueue and starts one only when nothing else is
 * queued. loopExecWrite runs the next queued write 100 ms later on the main thread. currentMac and
 * isAutoConnect are set by connectDevice and read by the connect result handlers.
 */
package bc

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.blankj.utilcode.util.CollectionUtils
import com.evvara.common.log.LogUtils
import com.evvara.common.storage.AppConfigManager
import com.evvara.common.storage.CacheManager
import com.evvara.common.storage.DeviceInfoDao
import com.evvara.common.utils.ByteUtils
import com.evvara.common.utils.UmengEventUtils
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.ble.BleOrderManager
import com.evvara.commponent.module.device.BleDevice
import com.evvara.commponent.module.device.DeviceState
import com.evvara.commponent.module.device.EventType
import com.evvara.module.device.lib.BleManager
import com.evvara.module.device.lib.callback.BleMtuChangedCallback
import com.evvara.module.device.lib.exception.BleException
import com.evvara.module.device.lib.scan.BleScanRuleConfig
import com.evvara.module.device.work.auto.AutoConnect
import com.evvara.module.device.work.connect.DeviceConnectCallback
import com.evvara.module.device.work.connect.DeviceScanAndConnectCallback
import com.evvara.module.device.work.connect.DeviceScanCallback
import com.evvara.module.device.work.transfer.WatchNotify
import com.evvara.module.device.work.transfer.WatchWrite
import com.evvara.module.device.work.transfer.headset.HeadsetNotify
import com.evvara.module.device.work.transfer.headset.HeadsetWrite
import com.evvara.module.device.work.transfer.siche.SicheBusCodeHandler
import com.evvara.module.device.work.transfer.siche.SicheLogHandler
import com.evvara.module.device.work.utils.OrderPrint
import com.evvara.module.device.work.utils.WriteQueue

class BleSession {
    private val TAG = "Ble_Log"
    private val mBleManager = BleManager.getInstance()
    private val mScanCallback = DeviceScanCallback()
    /**
     * Both connect callbacks get this session so they can report connection results back into it.
     */
    private val mConnectCallback: DeviceConnectCallback = DeviceConnectCallback(this)
    private val mScanAndConnectCallback: DeviceScanAndConnectCallback =
        DeviceScanAndConnectCallback(this)
    private val mWatchNotify: WatchNotify = WatchNotify(this)
    private val mHeadsetNotify: HeadsetNotify = HeadsetNotify()
    private val mWriteQueue = WriteQueue()
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Set on each connectDevice call that passes the early return; while it is true, onConnectFail
     * reports nothing.
     */
    var isAutoConnect = false
    /**
     * Cancels any running scan and connection first, so a new scan never overlaps an earlier one.
     * An empty name list sends TYPE_DEVICE_SCAN with code -1 and returns without scanning.
     */
    fun scanDevice(bleNameList: List<String>) {
        LogUtils.i(TAG, "scanDevice start：$bleNameList")
        mBleManager.cancelScan()
        mBleManager.cancelConnect()
        if (CollectionUtils.isEmpty(bleNameList)) {
            LogUtils.w(TAG, "scanDevice bluetoothNameList is empty")
            DeviceEventDispatcher.send(EventType.TYPE_DEVICE_SCAN, -1)
            return
        }
        val scanRuleConfig = BleScanRuleConfig.Builder()
            .setScanTimeOut(10000) // 连接或扫描超时 10s
            .build()
        mBleManager.initScanRule(scanRuleConfig)
        mScanCallback.setBleNameList(bleNameList)
        mBleManager.scan(mScanCallback)
    }

    private val mSicheLogHandler = SicheLogHandler()
    private val mSicheBusCodeHandler = SicheBusCodeHandler()
    /**
     * The last MAC that connectDevice acted on; onDisConnected reports the no-connection state
     * only for this MAC.
     */
    var currentMac = ""
    /**
     * Returns without changes if this MAC is already connecting or connected; otherwise it drops
     * every other connection before starting. It scans and then connects when isScan is true or no
     * name is known for the MAC, for example isScan false with an empty name still scans;
     * otherwise it connects directly. Both paths end by sending STATE_CONNECTING.
     */
    fun connectDevice(mac: String, isFromAuto: Boolean, isScan: Boolean) {
        LogUtils.i(TAG, "connectDevice $mac start isFromAuto: $isFromAuto")
        if (mBleManager.isConnecting(mac) || mBleManager.isConnected(mac)) {
            LogUtils.w(TAG, "connectDevice connecting or connected return")
            return
        }
        mBleManager.disconnectAllDevice()
        mBleManager.cancelConnect()
        isAutoConnect = isFromAuto
        // Drops messages left in the watch notify handler from the previous connection before the
        // new attempt starts.
        mWatchNotify.clearHandlerMsg()
        currentMac = mac
        val bleName = mBleManager.getBleName(mac)
        if (isScan || TextUtils.isEmpty(bleName)) {
            LogUtils.i(TAG, "connectDevice is scanAndConnect")
            AutoConnect.getInstance().setOpenStrategy(true)
            // The scan rule carries the MAC, so scanAndConnect looks for this one device within
            // the 10 s limit.
            val scanRuleConfig = BleScanRuleConfig.Builder()
                .setScanTimeOut(10000) // 连接或扫描超时 10s
                .setDeviceMac(mac)
                .build()
            mBleManager.initScanRule(scanRuleConfig)
            mBleManager.scanAndConnect(mScanAndConnectCallback)
        } else {
            LogUtils.i(TAG, "connectDevice direct connect")
            AutoConnect.getInstance().setOpenStrategy(false)
            mBleManager.connect(mac, mConnectCallback)
        }
        DeviceEventDispatcher.sendState(DeviceState.STATE_CONNECTING)
    }

    fun cancelConnect() {
        LogUtils.i(TAG, "cancelConnect")
        mBleManager.cancelConnect()
    }

    /**
     * Clears the stored info for this MAC, starts auto-connect, records an analytics event, then
     * opens headset or watch notifications.
     */
    fun onConnectSuccess(bleDevice: BleDevice) {
        DeviceInfoDao.removeDeviceInfo(bleDevice.mac)
        AutoConnect.getInstance().startAutoConnect()
        UmengEventUtils.eventObjectUmeng(PageEventConstants.UMENG_CONNECT_BLE_SUCCESSFULLY, bleDevice.mac)
        if (AppConfigManager.isHeadset()) {
            openHeadsetNotify(bleDevice)
        } else {
            openWatchNotify(bleDevice)
        }
    }

    /**
     * Stays silent for attempts started by auto-connect. TextUtils.isEmpty is true for null, so
     * mac is non-null wherever the event is recorded.
     */
    fun onConnectFail(mac: String?) {
        if (isAutoConnect) {
            return
        }
        DeviceEventDispatcher.sendState(DeviceState.STATE_CONNECT_FAIL)
        if (!TextUtils.isEmpty(mac)) {
            UmengEventUtils.eventObjectUmeng(PageEventConstants.UMENG_CONNECT_BLE_FAILED, mac!!)
        }
    }

    /**
     * Requests an MTU of 128 first and subscribes to notifications only inside onMtuChanged. If
     * setting the MTU fails, the failure is only logged and no subscription is made.
     */
    private fun openHeadsetNotify(bleDevice: BleDevice) {
        mBleManager.setMtu(bleDevice, 128, object : BleMtuChangedCallback() {
            override fun onSetMTUFailure(exception: BleException) {
                LogUtils.i(TAG, "onSetMTUFailure ")
            }

            override fun onMtuChanged(mtu: Int) {
                LogUtils.i(TAG, "onMtuChanged mtu:$mtu")
                mBleManager.notify(
                    bleDevice,
                    "0000aaf1-0000-1000-8000-00805f9b34fb",
                    "0000aaf3-0000-1000-8000-00805f9b34fb",
                    mHeadsetNotify
                )
            }
        })
    }

    private fun openWatchNotify(bleDevice: BleDevice) {
        CacheManager.saveBoolean("RttUserCrcCheck", true)
        // The pair's first component is used as the order name and its second as the bytes, queued
        // unsplit before the notification subscription is requested.
        BleOrderManager.getWatchService().setSendPhoneSystem().also { preWrite(it.component1(), it.component2(), false) }
        openNotify(bleDevice, true)
    }

    /**
     * Passing true resets the retry count kept by mWatchNotify; passing false keeps it.
     */
    fun openNotify(bleDevice: BleDevice?, isReset: Boolean) {
        LogUtils.i(TAG, "openNotify start")
        if (isReset) {
            mWatchNotify.clearRetryCount()
        }
        mBleManager.notify(
            bleDevice,
            "6E400001-B5A3-F393-E0A9-E50E24DCCA9E",
            "6E400003-B5A3-F393-E0A9-E50E24DCCA9E",
            mWatchNotify
        )
    }

    /**
     * Same as the four-argument form with splitNum 0.
     */
    fun preWrite(deviceOrder: String, bytes: ByteArray, isSplit: Boolean) {
        preWrite(deviceOrder, bytes, isSplit, 0)
    }

    /**
     * With no connected device it sends TYPE_DEVICE_WRITE with code -1 and the order as data, and
     * queues nothing. Otherwise the model is queued. A queue size above 1 means an earlier write
     * is still pending, so this one waits. Example: an empty queue grows to size 1, so the head is
     * written at once; a second call before that write finishes sees size 2 and returns.
     */
    fun preWrite(deviceOrder: String, bytes: ByteArray, isSplit: Boolean, splitNum: Int) {
        val device = mBleManager.connectedDevice
        if (device == null) {
            LogUtils.e(TAG, "writeBytes $deviceOrder device is null")
            DeviceEventDispatcher.send(EventType.TYPE_DEVICE_WRITE, -1, deviceOrder)
            return
        }
        mWriteQueue.add(deviceOrder, bytes, isSplit, splitNum)
        if (mWriteQueue.size() > 1) {
            return
        }
        val model = mWriteQueue.get()
        execWrite(model)
    }

    fun execWrite(writeModel: WriteQueue.WriteModel) {
        var datas = writeModel.datas
        // For this one order name the queued bytes are replaced by fresh setTimeSync bytes, so the
        // payload is built when the write runs rather than when it was queued.
        if ("设置同步时间" == writeModel.order) {
            val timeSync = BleOrderManager.getWatchService().setTimeSync()
            datas = timeSync.bytes
        }
        val splitNum = writeModel.splitNum
        OrderPrint.printSendOrder(writeModel)
        val device = mBleManager.connectedDevice
        if (AppConfigManager.isHeadset()) {
            // The payload's hex text picks the characteristic: it is aaf4 if the text contains any
            // of the three fragments below, otherwise aaf2, always under service aaf1.
            val orderHex = ByteUtils.bytesToHexStr(datas)
            val wireNotifyUUID =
                if (orderHex.contains("55aa4142a00c")
                    || orderHex.contains("55aa4142a209")
                    || orderHex.contains("55aa4142a3")
                ) {
                    "0000aaf4-0000-1000-8000-00805f9b34fb"
                } else {
                    "0000aaf2-0000-1000-8000-00805f9b34fb"
                }
            mBleManager.write(
                device, "0000aaf1-0000-1000-8000-00805f9b34fb",
                wireNotifyUUID,
                datas, writeModel.isSplit, splitNum, HeadsetWrite(this, writeModel)
            )
        } else {
            // A non-empty custom UUID on the model overrides the default watch service and write
            // characteristic.
            val customServiceUUId: String = if (!TextUtils.isEmpty(writeModel.customServiceUUId)) {
                writeModel.customServiceUUId
            } else {
                "6E400001-B5A3-F393-E0A9-E50E24DCCA9E"
            }
            val customWireUUId: String = if (!TextUtils.isEmpty(writeModel.customWireUUId)) {
                writeModel.customWireUUId
            } else {
                "6E400002-B5A3-F393-E0A9-E50E24DCCA9E"
            }
            mBleManager.write(
                device, customServiceUUId,
                customWireUUId,
                datas, writeModel.isSplit, splitNum, WatchWrite(this, writeModel)
            )
        }
    }

    /**
     * When next() returns null the loop stops. Otherwise the model is written 100 ms later on the
     * main looper, not immediately.
     */
    fun loopExecWrite() {
        val writeModel = mWriteQueue.next()
        if (writeModel == null) {
            return
        }
        mHandler.postDelayed({ execWrite(writeModel) }, 100)
    }

    /**
     * Besides disconnecting, it clears pending watch notify messages and resets the stored
     * isSupportAudi flag to false.
     */
    fun disconnectDevice(mac: String?) {
        LogUtils.i(TAG, "start disconnectDevice mac: $mac")
        mBleManager.disconnectDevice(mac)
        mWatchNotify.clearHandlerMsg()
        CacheManager.saveBoolean("isSupportAudi", false)
    }

    /**
     * Disconnects of any device other than currentMac send no state event.
     */
    fun onDisConnected(device: BleDevice) {
        if (device.mac == currentMac) {
            DeviceEventDispatcher.sendState(DeviceState.STATE_NO_CONNECTION)
        }
    }

    fun getSicheLog() {
        mSicheLogHandler.getSicheLog()
    }

    companion object {
        /**
         * 打开思澈设备公交码通知
         *
         * @param bleDevice 设备
         */
        private fun openNotifyBusCode(lt: BleSession, bleDevice: BleDevice) {
            lt.mSicheBusCodeHandler.notifyBusCode(bleDevice)
        }
    }
}
