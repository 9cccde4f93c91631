package com.evvara.common.utils;

import com.evvara.common.log.LogUtils;

/**
 * Analytics events; with no analytics SDK in the build they are written to the log.
 */
public class UmengEventUtils {

    public static void eventObjectUmeng(String eventId, String value) {
        LogUtils.i("UmengEvent", eventId, value);
    }
}
