package com.evvara.common.utils;

/**
 * Reflective Bluetooth calls missing from the public API.
 */
public class ClsUtils {

    /** Starts bonding with device through cls.createBond(); true when the request was accepted. */
    public static boolean createBond(Class<?> cls, Object device) throws Exception {
        return (Boolean) cls.getMethod("createBond").invoke(device);
    }
}
