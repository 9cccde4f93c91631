package com.evvara.common.utils;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * The app's directories under its external files dir (internal files dir when there is none).
 */
public class AppPath {

    public static String getAppCache() {
        File dir = Utils.getApp().getExternalFilesDir(null);
        return (dir != null ? dir : Utils.getApp().getFilesDir()).getAbsolutePath() + File.separator;
    }

    public static String getAppLogDir() {
        return dir("log");
    }

    public static String getAppImageCache() {
        return dir("image");
    }

    public static String getAppOTACache() {
        return dir("ota");
    }

    public static String getTrainVideoCache() {
        return dir("video");
    }

    private static String dir(String name) {
        File dir = new File(getAppCache(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
