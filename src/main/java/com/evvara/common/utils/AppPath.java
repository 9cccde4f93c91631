/*
 * Returns absolute directory paths that end in a separator, built under one base folder and
 * created on demand. It also copies a private image out to the shared media store.
 */
package com.evvara.common.utils;

import com.blankj.utilcode.util.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's directories under its external files dir (internal files dir when there is none).
 */
public class AppPath {

    public static String getAppCache() {
        File dir = Utils.getApp().getExternalFilesDir(null);
        // Ends with a separator, so callers can append a file name directly.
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
        // Created on every call, so a folder deleted in the meantime is made again; an existing
        // one is left as it is.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** Copies a private image into the shared Pictures (DCIM) collection; returns its Uri, or null when the copy fails. */
    public static Uri copyPrivateToDownload(Context context, String path) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        // RELATIVE_PATH is a MediaStore column available from Android 10 on.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // No entry was created, so there is nothing to clean up.
        if (uri == null) return null;
        try (InputStream in = new FileInputStream(file); OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return uri;
        } catch (Exception e) {
            // Drops the entry inserted above, so a failed copy leaves no empty gallery item.
            context.getContentResolver().delete(uri, null, null);
            return null;
        }
    }
}
