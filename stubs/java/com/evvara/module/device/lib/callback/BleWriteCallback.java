// Stand-in for the watch and its BLE library, written for this build.
package com.evvara.module.device.lib.callback;

import com.evvara.module.device.lib.exception.BleException;

/** Told of each packet written (current of total) or of a failed write. */
public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
