package com.evvara.common.storage;

import com.evvara.common.storage.model.DeviceSettingModel;

/**
 * Each watch's settings by MAC; a watch with none stored gets the defaults.
 */
public class DeviceSettingDao {
    private static final String KEY = "cache_device_setting_";

    public static DeviceSettingModel getDeviceSettingModel(String mac) {
        DeviceSettingModel model = CacheManager.INSTANCE.getData(KEY + mac, DeviceSettingModel.class);
        return model != null ? model : new DeviceSettingModel(mac);
    }

    public static void save(DeviceSettingModel model) {
        if (model != null) CacheManager.INSTANCE.saveData(KEY + model.getMac(), model);
    }
}
