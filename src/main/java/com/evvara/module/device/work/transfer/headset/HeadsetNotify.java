package com.evvara.module.device.work.transfer.headset;

import bc.DeviceEventDispatcher;

import com.evvara.common.log.LogUtils;
import com.evvara.common.utils.ByteUtils;
import com.evvara.commponent.module.device.DeviceState;
import com.evvara.module.device.lib.callback.BleNotifyCallback;
import com.evvara.module.device.lib.exception.BleException;

/**
 * The headset's notify channel: once it is open the headset counts as connected; its frames are
 * only logged, as the app has no headset features.
 */
public class HeadsetNotify extends BleNotifyCallback {

    private static final String TAG = "Ble_Log";

    @Override
    public void onNotifySuccess() {
        DeviceEventDispatcher.sendState(DeviceState.STATE_CONNECTED);
    }

    @Override
    public void onNotifyFailure(BleException exception) {
        LogUtils.e(TAG, "headset notify failed: " + exception);
        DeviceEventDispatcher.sendState(DeviceState.STATE_CONNECT_FAIL);
    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        LogUtils.i(TAG, "headset <- " + ByteUtils.bytesToHexStr(data));
    }
}
