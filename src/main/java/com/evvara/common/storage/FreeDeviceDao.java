/*
 * Keeps a SharedPreferences string set of the MACs whose market dials are free; membership is an
 * exact string match.
 */
package com.evvara.common.storage;

import com.blankj.utilcode.util.SPStaticUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The watches (by MAC) on which every market dial is free.
 */
public class FreeDeviceDao {
    private static final String KEY = "cache_free_dial_devices";

    public static boolean isFreeDial(String mac) {
        return SPStaticUtils.getStringSet(KEY).contains(mac);
    }

    public static void setFreeDial(String mac, boolean free) {
        // Copied first because the set that SharedPreferences returns must not be modified.
        Set<String> macs = new HashSet<>(SPStaticUtils.getStringSet(KEY));
        if (free) macs.add(mac); else macs.remove(mac);
        SPStaticUtils.put(KEY, macs);
    }
}
