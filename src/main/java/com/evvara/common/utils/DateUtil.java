package com.evvara.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date maths: add* work on milliseconds, the day/week/month/year helpers on epoch seconds.
 */
public class DateUtil {

    public static String toString(long millis, String pattern) {
        return toString(new Date(millis), pattern);
    }

    public static String toString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /** Parses text with pattern; null when it does not match. */
    public static Date String2Data(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static long addDay(long millis, int n) {
        return add(millis, Calendar.DAY_OF_MONTH, n);
    }

    public static long addWeek(long millis, int n) {
        return add(millis, Calendar.WEEK_OF_YEAR, n);
    }

    public static long addMonth(long millis, int n) {
        return add(millis, Calendar.MONTH, n);
    }

    public static long addYear(long millis, int n) {
        return add(millis, Calendar.YEAR, n);
    }

    public static long getDayStartTime() {
        return getDayStartTime(System.currentTimeMillis() / 1000);
    }

    public static long getDayStartTime(long sec) {
        return sec(day(sec));
    }

    public static long getDayEndTime() {
        return getDayEndTime(System.currentTimeMillis() / 1000);
    }

    public static long getDayEndTime(long sec) {
        return next(getDayStartTime(sec), Calendar.DAY_OF_MONTH);
    }

    /** Monday 00:00 of the week holding sec. */
    public static long getFirstDayOfWeekFromMonDay(long sec) {
        Calendar c = day(sec);
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return sec(c);
    }

    /** Sunday 23:59:59 of the week holding sec. */
    public static long getEndDayOfWeekFromMonDay(long sec) {
        return next(getFirstDayOfWeekFromMonDay(sec), Calendar.WEEK_OF_YEAR);
    }

    public static long getFirstDayOfMonth(long sec) {
        Calendar c = day(sec);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return sec(c);
    }

    public static long getEndDayOfMonth(long sec) {
        return next(getFirstDayOfMonth(sec), Calendar.MONTH);
    }

    public static long getFirstDayOfYear(long sec) {
        Calendar c = day(sec);
        c.set(Calendar.DAY_OF_YEAR, 1);
        return sec(c);
    }

    public static long getEndDayOfYear(long sec) {
        return next(getFirstDayOfYear(sec), Calendar.YEAR);
    }

    /** Start of the index-th day (1 = Monday) of the week holding sec. */
    public static long getTimeByWeekIndex(long sec, int index) {
        return addDay(getFirstDayOfWeekFromMonDay(sec) * 1000, index - 1) / 1000;
    }

    /** Start of the index-th day (1 = first) of the month holding sec. */
    public static long getTimeByMonthIndex(long sec, int index) {
        return addDay(getFirstDayOfMonth(sec) * 1000, index - 1) / 1000;
    }

    public static int getHour(long sec) {
        return calendar(sec * 1000).get(Calendar.HOUR_OF_DAY);
    }

    /** Month 1..12 of sec. */
    public static int getMonth(long sec) {
        return calendar(sec * 1000).get(Calendar.MONTH) + 1;
    }

    /** Minute of the day as HH:mm. */
    public static String getDayTime(int minute) {
        return String.format(Locale.ENGLISH, "%02d:%02d", minute / 60, minute % 60);
    }

    /** Whole days from start to end, both in seconds. */
    public static int getTimeDifferenceDays(long start, long end) {
        return (int) Math.round((end - start) / 86400.0);
    }

    public static boolean isSameDay(int sec1, int sec2) {
        return getDayStartTime(sec1) == getDayStartTime(sec2);
    }

    private static long add(long millis, int field, int n) {
        Calendar c = calendar(millis);
        c.add(field, n);
        return c.getTimeInMillis();
    }

    /** One second before start plus one field unit. */
    private static long next(long start, int field) {
        return add(start * 1000, field, 1) / 1000 - 1;
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    private static Calendar day(long sec) {
        Calendar c = calendar(sec * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static long sec(Calendar c) {
        return c.getTimeInMillis() / 1000;
    }
}
