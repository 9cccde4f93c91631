// Stand-in for the watch and its BLE library, written for this build.
package com.evvara.module.device.lib.callback;

import com.evvara.module.device.lib.exception.BleException;

/** Told whether notifications were enabled, then gets each notification the device sends. */
public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
