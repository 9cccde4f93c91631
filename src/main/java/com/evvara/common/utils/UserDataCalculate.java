package com.evvara.common.utils;

import com.evvara.common.storage.UserDao;

/**
 * Estimates from the user's body data.
 */
public class UserDataCalculate {

    /** Kilocalories for a number of steps: stride = 0.415 x height, kcal = weight(kg) x km x 1.036. */
    public static double getKcal(int steps) {
        double km = steps * UserDao.getHeight() * 0.415 / 100000.0;
        return UserDao.getWeight() * km * 1.036;
    }
}
