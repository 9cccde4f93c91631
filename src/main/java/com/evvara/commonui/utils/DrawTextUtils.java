package com.evvara.commonui.utils;

import android.graphics.Paint;

/** Text measuring for custom views. */
public class DrawTextUtils {
    public static float getTextWidth(String text, Paint paint) {
        return paint.measureText(text);
    }
}
