/*
 * Declares the watch-link operations the app reaches through ARouter: scanning and connecting by
 * MAC address, querying the connected BleDevice and link state, sending BleOrderModel orders,
 * pushing weather and images, and collecting the watch log. Most methods return nothing. Callers
 * learn of results by registering an OnEventListener for chosen EventType kinds.
 */
package com.evvara.commponent.module.device;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.evvara.common.network.entity.friend.FriendUserAllDataBean;
import com.evvara.commponent.module.ble.BleOrderModel;

import java.util.List;

/**
 * The watch link as the rest of the app sees it (ARouter provider).
 */
public interface DeviceManagerService extends IProvider {
    void init();

    void scanDevice(List<String> bleNames);

    void stopScanDevice();

    void connectDevice(String mac);

    void scanAndConnectDevice(String mac);

    void autoConnect(String mac);

    void disconnectDevice(String mac);

    void disconnectDevice();

    BleDevice getConnectedDevice();

    String getConnectingMac();

    String getCurrentDeviceMac();

    boolean isConnected(String mac);

    boolean isConnected();

    int getDeviceState();

    void sendData(BleOrderModel orderModel);

    void sendData(BleOrderModel... orderModels);

    void sendData(BleOrderModel orderModel, boolean split);

    void refreshBle(BluetoothDevice device);

    void setPauseAutoConnect(boolean pause);

    void cancelConnect();

    void startSendNucleicAcidCode(Bitmap bitmap);

    /** Starts collecting the watch log; progress arrives as TYPE_SICHE_LOG events. */
    void getSicheLog();

    /**
     * Each event reaches the listener's onEvent with its EventType, a code and optional data; the
     * varargs list names the kinds this listener is registered for.
     */
    void registerListener(OnEventListener listener, EventType... eventTypes);

    void unregisterListener(OnEventListener listener);

    void sendWeather();

    void startPushFriendImage(FriendUserAllDataBean friend, int key, List<Integer> msgKeys);
}
