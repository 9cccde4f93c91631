/*
 * Implements the device manager service as a thin facade with no state beyond one manager
 * reference. Scanning, connecting, disconnecting, state queries, sending and listener calls all go
 * to the BleServiceManager captured in the constructor. Nucleic-acid code pushes, weather sending
 * and friend image pushes bypass it and go to their own singletons or static methods instead.
 * init(Context) does nothing; the no-argument init() is the one that reaches the manager.
 */
package com.evvara.module.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;

import bc.BleServiceManager;

import com.evvara.common.network.entity.friend.FriendUserAllDataBean;
import com.evvara.commponent.module.ble.BleOrderModel;
import com.evvara.commponent.module.device.BleDevice;
import com.evvara.commponent.module.device.DeviceManagerService;
import com.evvara.commponent.module.device.EventType;
import com.evvara.commponent.module.device.OnEventListener;
import com.evvara.module.device.work.friends.FriendImagePushBiz;
import com.evvara.module.device.work.nucleicAcid.NucleicAcidHandler;
import com.evvara.module.device.work.weather.WeatherManager;

import java.util.List;

public class DeviceServiceImpl implements DeviceManagerService {

    /**
     * The BleServiceManager instance is captured once, at construction. If BleServiceManager.getInstance() later returned
     * another object, this wrapper would still use the first one.
     */
    private final BleServiceManager mManager;

    /**
     * Because the manager is fetched here, BleServiceManager.getInstance() must already be
     * callable when this object is built.
     */
    public DeviceServiceImpl() {
        mManager = BleServiceManager.getInstance();
    }


    /**
     * Does nothing; the Context is ignored and the manager is only initialised through init().
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void init() {
        mManager.init();
    }


    @Override
    public void scanDevice(List<String> deviceIds) {
        mManager.scanDevice(deviceIds);
    }

    @Override
    public void stopScanDevice() {
        mManager.stopScanDevice();
    }

    @Override
    public void connectDevice(String address) {
        mManager.connectDevice(address);
    }

    @Override
    public void scanAndConnectDevice(String address) {
        mManager.scanAndConnectDevice(address);
    }

    @Override
    public void autoConnect(String address) {
        mManager.autoConnect(address);
    }

    @Override
    public void disconnectDevice(String address) {
        mManager.disconnectDevice(address);
    }

    @Override
    public void disconnectDevice() {
        mManager.disconnectDevice();
    }

    @Override
    public BleDevice getConnectedDevice() {
        return mManager.getConnectedDevice();
    }

    @Override
    public String getConnectingMac() {
        return mManager.getConnectingMac();
    }

    @Override
    public String getCurrentDeviceMac() {
        return mManager.getCurrentDeviceMac();
    }

    @Override
    public boolean isConnected(String deviceId) {
        return mManager.isConnected(deviceId);
    }

    @Override
    public boolean isConnected() {
        return mManager.isConnected();
    }

    @Override
    public int getDeviceState() {
        return mManager.getDeviceState();
    }

    @Override
    public void sendData(BleOrderModel orderModel) {
        mManager.sendData(orderModel);
    }

    /**
     * The whole varargs array is passed on in one call, unlike registerListener, which loops
     * itself.
     */
    @Override
    public void sendData(BleOrderModel... orderModels) {
        mManager.sendData(orderModels);
    }

    @Override
    public void sendData(BleOrderModel bleCommand, boolean priority) {
        mManager.sendData(bleCommand,priority);
    }

    @Override
    public void refreshBle(BluetoothDevice newDevice) {
        mManager.refreshBle(newDevice);
    }

    @Override
    public void setPauseAutoConnect(boolean pauseAutoConnect) {
        mManager.setPauseAutoConnect(pauseAutoConnect);
    }

    @Override
    public void cancelConnect() {
        mManager.cancelConnect();
    }

    @Override
    public void startSendNucleicAcidCode(Bitmap bitmap) {
        // Goes to the NucleicAcidHandler companion instance, not mManager; only
        // sendNucleicAcidCodeHead is called, with the bitmap unchanged.
        NucleicAcidHandler.Companion.getInstance().sendNucleicAcidCodeHead(bitmap);
    }

    @Override
    public void getSicheLog() {
        // When the manager has no binder, the request is skipped without any error or return
        // value, so the caller cannot tell it was dropped.
        if (mManager.mBinder != null) {
            mManager.mBinder.getSicheLog();
        }
    }

    @Override
    public void registerListener(OnEventListener listener, EventType... eventTypes) {
        // Registers the same listener once per event type, in the order given; called with no
        // event types, the loop runs zero times and nothing is registered.
        for (int i = 0; i < eventTypes.length; i++) {
            mManager.registerListener(eventTypes[i], listener);
        }
    }

    @Override
    public void unregisterListener(OnEventListener listener) {
        // No event types are passed here, unlike registerListener, so which registrations are
        // dropped is decided by mManager.
        mManager.unregisterListener(listener);
    }

    @Override
    public void sendWeather() {
        // A static call with no arguments, so what is sent is decided entirely inside
        // WeatherManager.
        WeatherManager.startSend();
    }

    @Override
    public void startPushFriendImage(FriendUserAllDataBean friend, int key, List<Integer> msgKeys) {
        // Forwards friend, key and msgKeys unchanged to the FriendImagePushBiz singleton rather
        // than to mManager.
        FriendImagePushBiz.getInstance().startPush(friend, key, msgKeys);
    }


}
