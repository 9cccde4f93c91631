package com.evvara.common.temp;

import java.util.Arrays;
import java.util.Locale;

/**
 * Byte helpers for watch frames, and the classic-Bluetooth address of a dual-mode watch.
 */
public class BleUtil {

    /** The first two bytes as a big-endian short. */
    public static short byte2Short(byte[] b) {
        return (short) ((b[0] & 0xFF) << 8 | (b[1] & 0xFF));
    }

    public static byte[] subBytes(byte[] src, int begin, int count) {
        return Arrays.copyOfRange(src, begin, begin + count);
    }

    /**
     * The watch's classic (BR/EDR) address: its BLE address with the last byte one lower, e.g.
     * AA:BB:CC:DD:EE:10 gives AA:BB:CC:DD:EE:0F.
     */
    public static String computeBtMac(String mac) {
        int last = (Integer.parseInt(mac.substring(mac.length() - 2), 16) + 255) % 256;
        return mac.substring(0, mac.length() - 2) + String.format(Locale.ROOT, "%02X", last);
    }
}
