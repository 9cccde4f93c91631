package com.evvara.module.device.work.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.evvara.common.log.LogUtils;

/**
 * Pairs the classic (audio) side of a dual-mode watch with the phone once its BLE side is up.
 */
public class ConnectPairHelper {

    @SuppressLint("MissingPermission")
    public void sendBtState(String btMac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(btMac)) return;
        try {
            BluetoothDevice device = adapter.getRemoteDevice(btMac);
            int state = device.getBondState();
            LogUtils.i("ConnectPairHelper", btMac + " bond state " + state);
            if (state == BluetoothDevice.BOND_NONE) device.createBond();
        } catch (SecurityException e) {
            LogUtils.w("ConnectPairHelper", "no Bluetooth permission: " + e);
        }
    }
}
