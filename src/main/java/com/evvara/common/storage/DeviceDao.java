package com.evvara.common.storage;

import android.text.TextUtils;

import com.evvara.common.storage.model.AppMessageModel;
import com.evvara.common.storage.model.DeviceModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The watches bound to the account and the MAC of the last one connected, which is the current
 * device while it stays bound.
 */
public class DeviceDao {
    private static final String KEY_DEVICES = "cache_device_list";
    private static final String KEY_LAST_MAC = "cache_last_device_mac";

    private static List<DeviceModel> getDevices() {
        return CacheManager.INSTANCE.getList(KEY_DEVICES, DeviceModel.class);
    }

    public static DeviceModel getDevice(String mac) {
        if (TextUtils.isEmpty(mac)) return null;
        for (DeviceModel device : getDevices()) {
            if (mac.equalsIgnoreCase(device.getMac())) return device;
        }
        return null;
    }

    /** Adds the device, or replaces the stored one with the same MAC. */
    public static void saveDevice(DeviceModel device) {
        List<DeviceModel> devices = getDevices();
        removeMac(devices, device.getMac());
        devices.add(device);
        CacheManager.INSTANCE.saveData(KEY_DEVICES, devices);
    }

    public static void removeDevice(String mac) {
        List<DeviceModel> devices = getDevices();
        removeMac(devices, mac);
        CacheManager.INSTANCE.saveData(KEY_DEVICES, devices);
    }

    private static void removeMac(List<DeviceModel> devices, String mac) {
        for (Iterator<DeviceModel> it = devices.iterator(); it.hasNext(); ) {
            if (mac.equalsIgnoreCase(it.next().getMac())) it.remove();
        }
    }

    public static void removeAllDevice() {
        CacheManager.INSTANCE.remove(KEY_DEVICES);
    }

    public static void setLastMac(String mac) {
        CacheManager.INSTANCE.saveString(KEY_LAST_MAC, mac);
    }

    public static String getLastDeviceMac() {
        return CacheManager.INSTANCE.getString(KEY_LAST_MAC);
    }

    public static void clearLastMac() {
        CacheManager.INSTANCE.remove(KEY_LAST_MAC);
    }

    public static DeviceModel getCurrentDevice() {
        return getDevice(getLastDeviceMac());
    }

    /** The last connected MAC while that watch is bound, otherwise "". */
    public static String getCurrentDeviceMac() {
        DeviceModel device = getCurrentDevice();
        return device != null ? device.getMac() : "";
    }

    /** Whether the current watch has the feature with this id. */
    public static boolean isSupport(int function) {
        DeviceModel device = getCurrentDevice();
        return device != null && device.getFunctionList() != null && device.getFunctionList().contains(function);
    }

    /** Package name to watch message id, from the watch's notification list. */
    public static Map<String, Integer> getAppNoticeMap(String mac) {
        Map<String, Integer> map = new HashMap<>();
        for (AppMessageModel app : DeviceSettingDao.getDeviceSettingModel(mac).noticeList()) {
            map.put(app.getPackageName(), app.getMsgId());
        }
        return map;
    }
}
