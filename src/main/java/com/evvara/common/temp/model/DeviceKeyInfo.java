package com.evvara.common.temp.model;

/**
 * Cache keys for values kept per watch, keyed by its MAC address.
 */
public class DeviceKeyInfo {

    public static String getBatteryKey(String mac) {
        return "device_battery_" + mac;
    }

    public static String getLastRefreshBandTimestampKey(String mac) {
        return "device_last_refresh_" + mac;
    }
}
