/*
 * Receives the events of a direct connection and forwards each one to the BleSession, logging it
 * under Ble_Log.
 */
package com.evvara.module.device.work.connect;

import bc.BleSession;

import com.evvara.common.log.LogUtils;
import com.evvara.common.storage.DeviceDao;
import com.evvara.commponent.module.device.BleDevice;
import com.evvara.module.device.lib.callback.BleGattCallback;
import com.evvara.module.device.lib.exception.BleException;

/**
 * Passes the outcome of a direct connection to the connect handler; a connected watch becomes the
 * last-connected one.
 */
public class DeviceConnectCallback extends BleGattCallback {

    private static final String TAG = "Ble_Log";
    private final BleSession mHandler;

    public DeviceConnectCallback(BleSession handler) {
        mHandler = handler;
    }

    @Override
    public void onStartConnect() {
        LogUtils.i(TAG, "onStartConnect");
    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        LogUtils.w(TAG, "onConnectFail " + exception);
        // When the library gives no device, the session's current address is reported instead.
        mHandler.onConnectFail(bleDevice != null ? bleDevice.getMac() : mHandler.getCurrentMac());
    }

    @Override
    public void onConnectSuccess(BleDevice bleDevice, int status) {
        LogUtils.i(TAG, "onConnectSuccess " + bleDevice.getMac());
        // The address is stored as last-connected before the session hears of the success.
        DeviceDao.setLastMac(bleDevice.getMac());
        mHandler.onConnectSuccess(bleDevice);
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, int status) {
        LogUtils.i(TAG, "onDisConnected active: " + isActiveDisConnected);
        // Active and passive disconnects are forwarded alike; the flag only reaches the log.
        mHandler.onDisConnected(device);
    }
}
