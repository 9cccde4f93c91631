/*
 * init sets the global tag and turns off utilcode's border and header lines for the logs written
 * after it. Each level method hands the tag and message parts unchanged to utilcode's matching
 * dTag, iTag, wTag or eTag.
 */
package com.evvara.common.log;

/**
 * App logging: a tag and any number of message parts, written through utilcode's LogUtils.
 */
public class LogUtils {
    private static final String GLOBAL_TAG = "hts";

    public static void init() {
        com.blankj.utilcode.util.LogUtils.getConfig()
                .setGlobalTag(GLOBAL_TAG)
                .setBorderSwitch(false)
                .setLogHeadSwitch(false);
    }

    public static void d(String tag, Object... msg) {
        com.blankj.utilcode.util.LogUtils.dTag(tag, msg);
    }

    public static void i(String tag, Object... msg) {
        com.blankj.utilcode.util.LogUtils.iTag(tag, msg);
    }

    public static void w(String tag, Object... msg) {
        com.blankj.utilcode.util.LogUtils.wTag(tag, msg);
    }

    public static void e(String tag, Object... msg) {
        com.blankj.utilcode.util.LogUtils.eTag(tag, msg);
    }
}
