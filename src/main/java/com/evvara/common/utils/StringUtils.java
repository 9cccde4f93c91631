package com.evvara.common.utils;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.Utils;

/**
 * String resources read through the application context.
 */
public class StringUtils {

    public static String getString(@StringRes int id) {
        return Utils.getApp().getString(id);
    }

    /** Whether the app's language is Arabic. */
    public static boolean isAr() {
        return "ar".equals(LanguageUtils.getAppContextLanguage().getLanguage());
    }
}
