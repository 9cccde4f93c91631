package com.evvara.common.utils;

import android.text.TextUtils;

/**
 * Short toasts from any thread; empty messages are skipped.
 */
public class ToastUtils {

    public static void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            com.blankj.utilcode.util.ToastUtils.showShort(msg);
        }
    }
}
