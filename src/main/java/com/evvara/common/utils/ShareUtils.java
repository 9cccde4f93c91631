/*
 * Builds ACTION_SEND intents and launches them through a chooser. Text goes as EXTRA_TEXT. Images
 * and files go through shareStream as a URI from UriUtils.file2Uri, with read permission granted.
 * The shareImage, shareFile and shareTextUrl entry points only forward to the shareSystem methods.
 * Every path ends in start, which adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
 */
package com.evvara.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.net.URLConnection;

/**
 * Shares text, images and files through the system share sheet.
 */
public class ShareUtils {

    public static void shareImage(Context context, String path) {
        shareSystemImage(context, path);
    }

    public static void shareFile(Context context, String path) {
        shareSystemFile(context, path);
    }

    /** The title heads the share sheet; the content is the shared text. */
    public static void shareTextUrl(Context context, String title, String content) {
        shareSystemTextUrl(context, title, content);
    }

    public static void shareSystemTextUrl(Context context, String title, String content) {
        // Empty or null text shares nothing and shows no chooser.
        if (TextUtils.isEmpty(content)) return;
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content);
        start(context, intent, title);
    }

    public static void shareSystemImage(Context context, String path) {
        shareStream(context, path, "image/*");
    }

    public static void shareSystemFile(Context context, String path) {
        String type = path == null ? null : URLConnection.guessContentTypeFromName(path);
        shareStream(context, path, type == null ? "*/*" : type);
    }

    private static void shareStream(Context context, String path, String type) {
        // A missing file returns silently, so the caller gets no error and no chooser.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) return;
        Intent intent = new Intent(Intent.ACTION_SEND).setType(type)
                .putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(new File(path)))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Stream shares pass no chooser title.
        start(context, intent, null);
    }

    private static void start(Context context, Intent intent, String title) {
        Intent chooser = Intent.createChooser(intent, title);
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
