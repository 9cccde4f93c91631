/*
 * Turns a scan-then-connect run into the same BleSession calls as a direct connection, reusing a
 * DeviceConnectCallback for every connection event so the last-connected address is stored the
 * same way.
 */
package com.evvara.module.device.work.connect;

import bc.BleSession;

import com.evvara.commponent.module.device.BleDevice;
import com.evvara.module.device.lib.callback.BleScanAndConnectCallback;
import com.evvara.module.device.lib.exception.BleException;

/**
 * Scan for one address, then connect: a watch not found counts as a failed connection; the rest
 * goes as for a direct connection.
 */
public class DeviceScanAndConnectCallback extends BleScanAndConnectCallback {

    private final DeviceConnectCallback mConnect;
    private final BleSession mHandler;

    public DeviceScanAndConnectCallback(BleSession handler) {
        mHandler = handler;
        mConnect = new DeviceConnectCallback(handler);
    }

    @Override
    public void onScanStarted(boolean success) {
        // A scan that cannot start ends the attempt as a connect failure for the session's current
        // address.
        if (!success) mHandler.onConnectFail(mHandler.getCurrentMac());
    }

    @Override
    public void onScanFinished(BleDevice scanResult) {
        // A null result means the address was not seen; a found watch leads on to the connect
        // callbacks.
        if (scanResult == null) mHandler.onConnectFail(mHandler.getCurrentMac());
    }

    @Override
    public void onStartConnect() {
        mConnect.onStartConnect();
    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        mConnect.onConnectFail(bleDevice, exception);
    }

    @Override
    public void onConnectSuccess(BleDevice bleDevice, int status) {
        mConnect.onConnectSuccess(bleDevice, status);
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, int status) {
        mConnect.onDisConnected(isActiveDisConnected, device, status);
    }
}
