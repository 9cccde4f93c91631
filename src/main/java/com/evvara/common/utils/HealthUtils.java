package com.evvara.common.utils;

/**
 * Whether an epoch-second time lies in the current day, week, month or year (or later).
 */
public class HealthUtils {

    public static boolean isThisDay(long sec) {
        return sec >= DateUtil.getDayStartTime();
    }

    public static boolean isThisWeek(long sec) {
        return sec >= DateUtil.getFirstDayOfWeekFromMonDay(now());
    }

    public static boolean isThisMonth(long sec) {
        return sec >= DateUtil.getFirstDayOfMonth(now());
    }

    public static boolean isThisYear(long sec) {
        return sec >= DateUtil.getFirstDayOfYear(now());
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
