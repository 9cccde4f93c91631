// Stand-in for the watch and its BLE library, written for this build.
package com.evvara.module.device.lib.callback;

import com.evvara.module.device.lib.exception.BleException;

/** Told of the MTU agreed with the device, or of a failure to change it. */
public abstract class BleMtuChangedCallback {
    public abstract void onSetMTUFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
