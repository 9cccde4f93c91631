// Stand-in for the watch and its BLE library, written for this build.
package com.evvara.module.device.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evvara.commponent.module.device.BleDevice;
import com.evvara.module.device.lib.callback.BleGattCallback;
import com.evvara.module.device.lib.callback.BleMtuChangedCallback;
import com.evvara.module.device.lib.callback.BleNotifyCallback;
import com.evvara.module.device.lib.callback.BleScanAndConnectCallback;
import com.evvara.module.device.lib.callback.BleScanCallback;
import com.evvara.module.device.lib.callback.BleWriteCallback;
import com.evvara.module.device.lib.exception.BleException;
import com.evvara.module.device.lib.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The BLE library: scans for, connects to and talks with FakeWatch; every callback is posted to the main looper. */
public class BleManager {
    private static final String WATCH_NOTIFY = "6E400003-B5A3-F393-E0A9-E50E24DCCA9E";
    private static final String TAG = "BleManager";
    private static final BleManager INSTANCE = new BleManager();

    private final Map<String, String> names = new HashMap<>();
    private final Map<String, BleNotifyCallback> notifies = new HashMap<>();
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private boolean log;
    private int reConnectCount;
    private long connectOverTime = 10000;
    private int scanId;
    private int connectId;
    private String connectingMac;
    private BleDevice connected;
    private BleGattCallback gattCallback;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    /** The stand-in needs no system service, so the context is not kept. */
    public void init(Context context) {
    }

    public void enableLog(boolean enable) {
        log = enable;
    }

    /**
     * The stub ignores intervalMillis and never retries a failed connection; reConnectCount only
     * shows up in the failure log text.
     */
    public void setReConnectCount(int count, long intervalMillis) {
        reConnectCount = count;
    }

    /**
     * The stub never waits for this timeout; a failed connect is reported on the next main-looper
     * turn, and the value only appears in the error message.
     */
    public void setConnectOverTime(long millis) {
        connectOverTime = millis;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    /**
     * The stub always reports Bluetooth as on and reads no adapter state, so an app path for
     * Bluetooth being off is never reached.
     */
    public boolean isBlueEnable() {
        return true;
    }

    /** Reports the watch if it is in range (and matches the rule's address), then ends the scan. */
    public void scan(BleScanCallback callback) {
        int id = ++scanId;
        post(() -> {
            if (id != scanId) return;
            callback.onScanStarted(true);
            List<BleDevice> found = new ArrayList<>();
            BleDevice device = findWatch();
            if (device != null) {
                found.add(device);
                callback.onScanning(device);
            }
            scanId++;
            callback.onScanFinished(found);
        });
    }

    public void scanAndConnect(BleScanAndConnectCallback callback) {
        int id = ++scanId;
        post(() -> {
            if (id != scanId) return;
            callback.onScanStarted(true);
            BleDevice device = findWatch();
            if (device != null) callback.onScanning(device);
            scanId++;
            callback.onScanFinished(device);
            if (device != null) connect(device, callback);
        });
    }

    public void cancelScan() {
        scanId++;
    }

    public void connect(String mac, BleGattCallback callback) {
        connect(new BleDevice(mac, names.get(mac), 0), callback);
    }

    /** Succeeds when the watch is in range at this address; one attempt, reported at once. */
    public void connect(BleDevice device, BleGattCallback callback) {
        int id = ++connectId;
        connectingMac = device.getMac();
        post(() -> {
            if (id != connectId) return;
            callback.onStartConnect();
            connectingMac = null;
            BleDevice watch = FakeWatch.device();
            if (watch == null || !watch.getMac().equalsIgnoreCase(device.getMac())) {
                log("connect fail " + device.getMac() + " after " + (reConnectCount + 1) + " tries");
                callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_TIMEOUT,
                        "Timeout Exception Occurred! " + connectOverTime + "ms"));
                return;
            }
            names.put(watch.getMac(), watch.getName());
            connected = watch;
            gattCallback = callback;
            FakeWatch.onConnected();
            callback.onConnectSuccess(watch, 0);
        });
    }

    /** Also stops a scanAndConnect that has not found its device yet. */
    public void cancelConnect() {
        scanId++;
        connectId++;
        connectingMac = null;
    }

    public boolean isConnecting(String mac) {
        return mac != null && mac.equals(connectingMac);
    }

    public boolean isConnected(String mac) {
        return connected != null && connected.getMac().equals(mac);
    }

    public boolean isConnected(BleDevice device) {
        return device != null && isConnected(device.getMac());
    }

    public BleDevice getConnectedDevice() {
        return connected;
    }

    public List<BleDevice> getAllConnectedDevice() {
        return connected == null ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(connected));
    }

    public String getBleName(String mac) {
        return names.get(mac);
    }

    /** A null mac means the connected device. */
    public void disconnectDevice(String mac) {
        if (mac == null ? connected != null : isConnected(mac)) dropLink(true);
    }

    public void disconnectAllDevice() {
        if (connected != null) dropLink(true);
    }

    /** The stand-in keeps no GATT cache; it only remembers the device's name. */
    public void refreshBle(BleDevice device) {
        if (device.getName() != null) names.put(device.getMac(), device.getName());
    }

    public void notify(BleDevice device, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        boolean ok = isConnected(device);
        if (ok) notifies.put(notifyUuid.toUpperCase(), callback);
        post(() -> {
            if (ok) callback.onNotifySuccess();
            else callback.onNotifyFailure(notConnected());
        });
    }

    public void stopNotify(BleDevice device, String serviceUuid, String notifyUuid) {
        notifies.remove(notifyUuid.toUpperCase());
    }

    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        boolean ok = isConnected(device);
        post(() -> {
            // The stub grants the requested MTU, capped at 512, with no exchange with a peer.
            if (ok) callback.onMtuChanged(Math.min(mtu, 512));
            else callback.onSetMTUFailure(notConnected());
        });
    }

    /**
     * Writes data in packets of splitNum bytes (20 when splitNum <= 0) when split, else in one; the
     * watch then answers the whole data on the watch notify characteristic.
     */
    public void write(BleDevice device, String serviceUuid, String writeUuid, byte[] data, boolean split,
                      int splitNum, BleWriteCallback callback) {
        if (!isConnected(device) || data == null) {
            post(() -> callback.onWriteFailure(data == null ? new BleException(BleException.ERROR_CODE_OTHER,
                    "data is null") : notConnected()));
            return;
        }
        int size = split ? (splitNum > 0 ? splitNum : 20) : Math.max(data.length, 1);
        int total = Math.max(1, (data.length + size - 1) / size);
        post(() -> {
            for (int i = 0; i < total; i++) {
                callback.onWriteSuccess(i + 1, total,
                        Arrays.copyOfRange(data, i * size, Math.min(data.length, (i + 1) * size)));
            }
            log("write " + writeUuid);
            for (byte[] frame : FakeWatch.receive(writeUuid, data)) send(frame);
        });
    }

    /** Sends one notification from the watch, if the app has enabled notifications. */
    void send(byte[] frame) {
        post(() -> {
            BleNotifyCallback callback = notifies.get(WATCH_NOTIFY);
            if (connected != null && callback != null) callback.onCharacteristicChanged(frame);
        });
    }

    /** Ends the link; active = the app asked for it, else the watch went away. */
    void dropLink(boolean active) {
        BleDevice device = connected;
        BleGattCallback callback = gattCallback;
        connected = null;
        gattCallback = null;
        notifies.clear();
        if (device != null && callback != null) post(() -> callback.onDisConnected(active, device, 0));
    }

    void reset() {
        names.clear();
        notifies.clear();
        scanRule = new BleScanRuleConfig.Builder().build();
        scanId++;
        connectId++;
        connectingMac = null;
        connected = null;
        gattCallback = null;
    }

    private BleDevice findWatch() {
        BleDevice device = FakeWatch.device();
        String mac = scanRule.getDeviceMac();
        if (device == null || (mac != null && !mac.equalsIgnoreCase(device.getMac()))) return null;
        names.put(device.getMac(), device.getName());
        return device;
    }

    private static BleException notConnected() {
        return new BleException(BleException.ERROR_CODE_NOT_CONNECTED, "device is not connected");
    }

    private void log(String msg) {
        if (log) Log.i(TAG, msg);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
