/*
 * Holds one AppConfig in a static field, loaded lazily from its JSON in SharedPreferences. edit
 * replaces both the memory copy and the stored copy; removeConfig resets the config to defaults.
 */
package com.evvara.common.storage;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.evvara.common.storage.model.AppConfig;
import com.evvara.common.storage.model.DeviceModel;

/**
 * Keeps the AppConfig in memory and in SharedPreferences (as JSON).
 */
public class AppConfigManager {
    private static final String CACHE_KEY = "cache_app_config";
    private static AppConfig sConfig;

    public static void init() {
        String json = SPStaticUtils.getString(CACHE_KEY);
        // A missing key reads as an empty string, which gives a default AppConfig.
        sConfig = !json.isEmpty() ? GsonUtils.fromJson(json, AppConfig.class) : new AppConfig();
    }

    public static AppConfig getConfig() {
        if (sConfig == null) {
            init();
        }
        return sConfig;
    }

    /**
     * The caller's object becomes the live config, so later changes to it show in getConfig but
     * are stored only on the next edit.
     */
    public static void edit(AppConfig config) {
        sConfig = config;
        SPStaticUtils.put(CACHE_KEY, GsonUtils.toJson(config));
    }

    /** Whether the current device is a headset rather than a watch. */
    public static boolean isHeadset() {
        DeviceModel device = DeviceDao.getCurrentDevice();
        return device != null && device.isHeadset();
    }

    public static void removeConfig() {
        sConfig = new AppConfig();
        SPStaticUtils.remove(CACHE_KEY);
    }
}
