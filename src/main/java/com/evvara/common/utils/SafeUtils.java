package com.evvara.common.utils;

/**
 * Masks personal data for display.
 */
public class SafeUtils {

    /** "13812345678" becomes "138****5678"; numbers shorter than 7 digits are kept. */
    public static String mosaicPhone(String phone) {
        if (phone == null) return "";
        if (phone.length() < 7) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
