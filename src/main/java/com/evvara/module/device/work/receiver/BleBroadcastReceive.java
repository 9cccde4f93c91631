/*
 * Reacts only to adapter state changes and acts only on the two settled states; turning on,
 * turning off, or ERROR when the extra is missing, fall through and do nothing.
 */
package com.evvara.module.device.work.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bc.CV;

import com.evvara.common.log.LogUtils;
import com.evvara.module.device.work.auto.AutoConnect;

/**
 * Follows Bluetooth being switched: off drops the watch link, on starts reconnecting.
 */
public class BleBroadcastReceive extends BroadcastReceiver {

    private final CV mService;

    public BleBroadcastReceive(CV service) {
        mService = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) return;
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        LogUtils.i("Ble_Log", "bluetooth state " + state);
        // When mBinder is null, an off broadcast does nothing. Otherwise the disconnect targets
        // whatever mac getConnectingMac returns at that moment.
        if (state == BluetoothAdapter.STATE_OFF && mService.mBinder != null) {
            mService.mBinder.disconnectDevice(mService.mBinder.getConnectingMac());
        } else if (state == BluetoothAdapter.STATE_ON) {
            // startAutoConnect runs the first check at once, so reconnecting begins without
            // waiting a period.
            AutoConnect.getInstance().startAutoConnect();
        }
    }
}
