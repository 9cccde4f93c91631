package com.evvara.common.utils;

import com.blankj.utilcode.util.SPUtils;

/**
 * Per-device chip facts from the pairing reply: the pairing type and the feature bits.
 */
public class ChipHelp {
    /** Feature bit: the watch keeps BLE and classic Bluetooth connected together. */
    public static final int DOUBLE_CONNECT = 0;

    /** Feature bits of one device. */
    public static class DeviceLocal {
        public final int support;

        public DeviceLocal(int support) {
            this.support = support;
        }
    }

    public static void saveType(String mac, int type) {
        SPUtils.getInstance().put("chip_type_" + mac, type);
    }

    public static void save(String mac, DeviceLocal local) {
        SPUtils.getInstance().put("chip_support_" + mac, local.support);
    }

    public static boolean isSupport(String mac, int bit) {
        return (SPUtils.getInstance().getInt("chip_support_" + mac, 0) >> bit & 1) == 1;
    }

    public static String printSupport(String mac) {
        return "chip " + mac + " type=" + SPUtils.getInstance().getInt("chip_type_" + mac, -1)
                + " support=" + Integer.toBinaryString(SPUtils.getInstance().getInt("chip_support_" + mac, 0));
    }
}
