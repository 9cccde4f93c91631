/*
 * Stores each watch's DeviceInfoModel as JSON under the key prefix plus the MAC, which must match
 * exactly, case included, between save and lookup.
 */
package com.evvara.common.storage;

import com.evvara.common.storage.model.DeviceInfoModel;

/**
 * The latest DeviceInfoModel each watch reported, by MAC.
 */
public class DeviceInfoDao {
    private static final String KEY = "cache_device_info_";

    public static DeviceInfoModel getDeviceInfoModel(String mac) {
        return CacheManager.INSTANCE.getData(KEY + mac, DeviceInfoModel.class);
    }

    public static void save(DeviceInfoModel model) {
        // Keyed by the model's own mac, so that must be set before saving.
        CacheManager.INSTANCE.saveData(KEY + model.getMac(), model);
    }

    public static void removeDeviceInfo(String mac) {
        CacheManager.INSTANCE.remove(KEY + mac);
    }
}
