/*
 * Filters scan results by name prefix and forwards matches as device events; the prefixes come
 * from setBleNameList and start as an empty list, with which no watch is reported.
 */
package com.evvara.module.device.work.connect;

import bc.DeviceEventDispatcher;

import com.evvara.commponent.module.device.BleDevice;
import com.evvara.commponent.module.device.EventType;
import com.evvara.commponent.module.device.ScanDevice;
import com.evvara.module.device.lib.callback.BleScanCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reports watches whose advertised name starts with one of the supported names as
 * TYPE_DEVICE_SCAN events: -1 the scan failed, 0 a watch found (data: ScanDevice), 1 the scan ended.
 */
public class DeviceScanCallback extends BleScanCallback {

    private List<String> bleNameList = new ArrayList<>();

    public void setBleNameList(List<String> bleNameList) {
        this.bleNameList = bleNameList;
    }

    @Override
    public void onScanStarted(boolean success) {
        if (!success) DeviceEventDispatcher.send(EventType.TYPE_DEVICE_SCAN, -1);
    }

    @Override
    public void onScanning(BleDevice bleDevice) {
        String name = bleDevice.getName();
        // Devices that advertise no name are skipped.
        if (name == null) return;
        for (String prefix : bleNameList) {
            // Both sides are lower-cased with Locale.ROOT, so prefix "abc" matches "ABC123"; the
            // first matching prefix sends one event and ends the loop.
            if (name.toLowerCase(Locale.ROOT).startsWith(prefix.toLowerCase(Locale.ROOT))) {
                DeviceEventDispatcher.send(EventType.TYPE_DEVICE_SCAN, 0, new ScanDevice(name, bleDevice.getMac(), bleDevice.getRssi()));
                return;
            }
        }
    }

    @Override
    public void onScanFinished(List<BleDevice> scanResultList) {
        // Sent whatever the result list holds.
        DeviceEventDispatcher.send(EventType.TYPE_DEVICE_SCAN, 1);
    }
}
