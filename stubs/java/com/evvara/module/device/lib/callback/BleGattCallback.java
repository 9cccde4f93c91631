// Stand-in for the watch and its BLE library, written for this build.
package com.evvara.module.device.lib.callback;

import com.evvara.commponent.module.device.BleDevice;
import com.evvara.module.device.lib.exception.BleException;

/** Told how a connection attempt ends and when the link drops (isActiveDisConnected: the app asked for it). */
public abstract class BleGattCallback {
    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, int status);

    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, int status);
}
