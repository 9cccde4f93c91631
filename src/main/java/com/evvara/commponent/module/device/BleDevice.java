package com.evvara.commponent.module.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

/**
 * A watch seen by a scan or held by a connection: its address, advertised name and signal.
 */
public class BleDevice {

    private final String mac;
    private final String name;
    private final int rssi;
    private final BluetoothDevice device;

    public BleDevice(String mac, String name, int rssi) {
        this.mac = mac;
        this.name = name;
        this.rssi = rssi;
        this.device = null;
    }

    @SuppressLint("MissingPermission")
    public BleDevice(BluetoothDevice device) {
        this.mac = device.getAddress();
        this.name = device.getName();
        this.rssi = 0;
        this.device = device;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * The platform device, or null when the device was not built from one.
     */
    public BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BleDevice && mac.equals(((BleDevice) o).mac);
    }

    @Override
    public int hashCode() {
        return mac.hashCode();
    }
}
