/*
 * Handles a scanner's activity result. A cancelled or empty result is ignored, and a text without
 * a MAC address shows a toast. Otherwise the first MAC found, plus an optional name query
 * parameter, opens the connect screen with isScan set.
 */
package com.evvara.commponent.module.temp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;

import com.evvara.common.utils.ToastUtils;
import com.hh.hre.che.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the QR code scanned from a watch's screen: a text holding the watch's MAC (and optionally
 * name=...) opens the connect screen for that watch.
 */
public class QRHandler {

    /**
     * Six hex pairs split by colons or dashes, found anywhere in the text, so a MAC inside a
     * longer link still matches.
     */
    private static final Pattern MAC = Pattern.compile("([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}");

    public static void analysis(Context context, ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() != Activity.RESULT_OK || data == null) return;
        String text = data.getStringExtra("SCAN_RESULT");
        Matcher matcher = MAC.matcher(text == null ? "" : text);
        if (!matcher.find()) {
            ToastUtils.showToast(context.getString(R.string.device_qr_invalid));
            return;
        }
        String name = null;
        try {
            // Android's Uri throws UnsupportedOperationException for non-hierarchical text such as
            // a bare MAC, and the name then stays empty.
            name = Uri.parse(text).getQueryParameter("name");
        } catch (UnsupportedOperationException ignored) {
        }
        // The MAC is normalised, so aa-bb-cc-dd-ee-ff is passed as AA:BB:CC:DD:EE:FF.
        Intent intent = new Intent().setClassName(context, "cd.ConnectActivity")
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("mac", matcher.group().replace('-', ':').toUpperCase(Locale.ROOT))
                .putExtra("bleName", name == null ? "" : name)
                .putExtra("isScan", true);
        context.startActivity(intent);
    }
}
