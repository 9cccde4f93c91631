/*
 * Keeps one MenstrualEntity as JSON under a fixed key. hasData is true only when the stored JSON
 * reads back as an entity, and clear deletes it.
 */
package com.evvara.common.storage;

import com.evvara.common.storage.model.MenstrualEntity;

/**
 * The user's menstrual settings.
 */
public class MenstrualManager {
    private static final String KEY = "cache_menstrual";

    public static void save(MenstrualEntity entity) {
        CacheManager.INSTANCE.saveData(KEY, entity);
    }

    public static MenstrualEntity getData() {
        return CacheManager.INSTANCE.getData(KEY, MenstrualEntity.class);
    }

    public static boolean hasData() {
        return getData() != null;
    }

    public static void clear() {
        CacheManager.INSTANCE.remove(KEY);
    }
}
