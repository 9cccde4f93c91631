/*
 * Reads the device's system locale, which is not the app's chosen language, and whether a network
 * is connected. Both come straight from the utilcode LanguageUtils and NetworkUtils.
 */
package com.evvara.common.utils;

import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.NetworkUtils;

import java.util.Locale;

/**
 * System language and network state.
 */
public class SystemUtils {

    public static Locale getLanguage() {
        return LanguageUtils.getSystemLanguage();
    }

    public static boolean hasNetwork() {
        return NetworkUtils.isConnected();
    }
}
