/*
 * Each call fetches the same private preferences file by NAME. Writes use apply(), which updates
 * the in-memory values at once and saves them to disk in the background, so a read right after a
 * put already sees the new value.
 */
package com.evvara.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * Static helpers over one SharedPreferences file; the overloads without a Context use the app's.
 */
public class PreferencesUtils {
    private static final String NAME = "preferences";

    private static SharedPreferences sp(Context context) {
        // The platform keeps one SharedPreferences object per file name, so calling this for every
        // read and write does not reread the file.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as 0, so a stored 0 cannot be told apart from an unset key.
     */
    public static int getInt(String key) {
        return getInt(Utils.getApp(), key, 0);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return sp(context).getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        sp(Utils.getApp()).edit().putInt(key, value).apply();
    }

    /**
     * A missing key reads as 0L.
     */
    public static long getLong(Context context, String key) {
        return getLong(context, key, 0L);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return sp(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return sp(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * After removal, each getter returns the default it is given for this key.
     */
    public static void remove(String key) {
        sp(Utils.getApp()).edit().remove(key).apply();
    }
}
