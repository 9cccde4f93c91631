package com.evvara.commonui.utils;

import com.evvara.common.storage.UserDao;

/**
 * Metric/imperial conversions. The capitalised ones (Km2Mile, Meter2Foot) convert only when the
 * user's unit is imperial; the others always convert.
 */
public class UnitConvertUtils {

    /** 1 metric, 2 imperial. */
    public static int getUnit() {
        return UserDao.getUnit();
    }

    public static String getEnergyUnit() {
        return "kcal";
    }

    /** km in the user's unit: km, or miles when imperial. */
    public static float Km2Mile(float km) {
        return getUnit() == 1 ? km : kmToMile(km);
    }

    /** m in the user's unit: m, or feet when imperial. */
    public static float Meter2Foot(float meter) {
        return getUnit() == 1 ? meter : meter * 3.28084f;
    }

    public static float kmToMile(float km) {
        return km * 0.621371f;
    }

    /** Pounds to one decimal, e.g. 70 kg gives 154.3. */
    public static float kgToLb(float kg) {
        return Math.round(kg * 2.20462f * 10) / 10f;
    }

    public static float cToF(float c) {
        return c * 9 / 5 + 32;
    }
}
