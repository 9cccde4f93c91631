package com.evvara.commonui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;

import java.util.Locale;

/** Formats a card value text and enlarges each filled-in value. */
public class StyleUtils {

    public static SpannableStringBuilder setNoneData(Context context, String format, String... values) {
        String text = String.format(Locale.ENGLISH, format, (Object[]) values);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int from = 0;
        for (String value : values) {
            int start = value == null || value.isEmpty() ? -1 : text.indexOf(value, from);
            if (start < 0) {
                continue;
            }
            builder.setSpan(new AbsoluteSizeSpan(22, true), start, start + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = start + value.length();
        }
        return builder;
    }
}
