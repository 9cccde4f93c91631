package com.evvara.module.device.work.transfer.siche;

import com.evvara.common.log.LogUtils;
import com.evvara.common.utils.ByteUtils;
import com.evvara.commponent.module.device.BleDevice;
import com.evvara.module.device.lib.BleManager;
import com.evvara.module.device.lib.callback.BleNotifyCallback;
import com.evvara.module.device.lib.exception.BleException;

/**
 * Listens to the transit-card (bus code) channel some watches have; what it sends is logged.
 */
public class SicheBusCodeHandler extends BleNotifyCallback {

    private static final String TAG = "SicheBusCode";

    public void notifyBusCode(BleDevice bleDevice) {
        BleManager.getInstance().notify(bleDevice, "0000fe01-0000-1000-8000-00805f9b34fb",
                "0000fe03-0000-1000-8000-00805f9b34fb", this);
    }

    @Override
    public void onNotifySuccess() {
        LogUtils.i(TAG, "bus code notify open");
    }

    @Override
    public void onNotifyFailure(BleException exception) {
        LogUtils.w(TAG, "bus code notify failed: " + exception);
    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        LogUtils.i(TAG, "bus code <- " + ByteUtils.bytesToHexStr(data));
    }
}
