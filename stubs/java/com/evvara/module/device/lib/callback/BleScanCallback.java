// Stand-in for the watch and its BLE library, written for this build.
package com.evvara.module.device.lib.callback;

import com.evvara.commponent.module.device.BleDevice;

import java.util.List;

/** Told when a scan starts, for each device it finds, and when it ends. */
public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
