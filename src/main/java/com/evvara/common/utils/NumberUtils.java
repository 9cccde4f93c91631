/*
 * Rounds half-up with BigDecimal and returns the result as a float or as a plain string. All four
 * format methods funnel into round, which turns NaN and infinities into zero first. parseInt turns
 * any failure into 0.
 */
package com.evvara.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounds numbers half-up to a number of decimals, and parses integers leniently.
 */
public class NumberUtils {

    /**
     * The float goes through its decimal string first. 3.455f widened directly is 3.45499992…,
     * which rounds to 3.45. Through "3.455" it rounds to 3.46.
     */
    public static float formatNumber(float value, int scale) {
        return round(Double.parseDouble(String.valueOf(value)), scale).floatValue();
    }

    public static float formatNumber(double value, int scale) {
        return round(value, scale).floatValue();
    }

    /** For example 3.456 with scale 2 gives "3.46". */
    public static String formatNumberToStr(float value, int scale) {
        return round(Double.parseDouble(String.valueOf(value)), scale).toPlainString();
    }

    public static String formatNumberToStr(double value, int scale) {
        return round(value, scale).toPlainString();
    }

    /** 0 when text is not an integer. */
    public static int parseInt(String text) {
        // A null text fails at trim and also gives 0. " 42 " gives 42, and "4.2" gives 0.
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static BigDecimal round(double value, int scale) {
        // BigDecimal.valueOf throws on NaN or infinity, so those values round to 0 instead.
        BigDecimal d = Double.isNaN(value) || Double.isInfinite(value) ? BigDecimal.ZERO : BigDecimal.valueOf(value);
        return d.setScale(scale, RoundingMode.HALF_UP);
    }
}
