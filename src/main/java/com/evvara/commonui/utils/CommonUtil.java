package com.evvara.commonui.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LanguageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small shared helpers: duration and size text, language checks, CRC and byte joining.
 */
public class CommonUtil {

    /** Seconds as HH:mm:ss. */
    public static String convertSecond(int seconds) {
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Seconds as mm:ss; minutes are not wrapped at 60. */
    public static String convertMinuteSecond(int seconds) {
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Formats in UTC, so a Date built from a duration prints that duration (HH wraps at 24 h). */
    public static String toString(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** A size in KB as MB with two decimals, e.g. 2048 gives "2.00MB". */
    public static String Kb2Mb(long kb) {
        return String.format(Locale.ENGLISH, "%.2fMB", kb / 1024f);
    }

    /** Day name, 1 = Monday ... 7 = Sunday. */
    public static String getWeekStr(int day, Context context) {
        return DateFormatSymbols.getInstance().getShortWeekdays()[day % 7 + 1];
    }

    public static boolean isZh() {
        return "zh".equals(LanguageUtils.getAppContextLanguage().getLanguage());
    }

    public static boolean isAr() {
        return "ar".equals(LanguageUtils.getAppContextLanguage().getLanguage());
    }

    public static boolean hasInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Writes data to a new timestamped .jpg in dir; null on failure. */
    public static File createFile(String dir, byte[] data) {
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /** Lower-case hex MD5 of text. */
    public static String md5(String text) {
        return EncryptUtils.encryptMD5ToString(text).toLowerCase(Locale.ENGLISH);
    }

    /** CRC-16/CCITT-FALSE (poly 0x1021, init 0xFFFF) of bytes. */
    public static int crcTable(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    public static byte[] addBytes(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
