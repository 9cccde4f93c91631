package com.evvara.common.storage;

import com.evvara.common.storage.model.CustomDialModel;

import java.util.List;

/**
 * The background pictures chosen for each watch's custom dial, by MAC.
 */
public class CustomDialDao {
    private static final String KEY = "cache_custom_dial_bg_";

    public static List<CustomDialModel> getDialBgList(String mac) {
        return CacheManager.INSTANCE.getList(KEY + mac, CustomDialModel.class);
    }

    public static void saveDialBgList(String mac, List<CustomDialModel> list) {
        CacheManager.INSTANCE.saveData(KEY + mac, list);
    }
}
