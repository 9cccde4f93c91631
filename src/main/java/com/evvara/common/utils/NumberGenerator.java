package com.evvara.common.utils;

import java.util.Locale;
import java.util.Random;

/**
 * Generates unique-looking numbers for guest accounts.
 */
public class NumberGenerator {

    /** The current time in milliseconds followed by three random digits. */
    public static String generateNumber2() {
        return System.currentTimeMillis() + String.format(Locale.ENGLISH, "%03d", new Random().nextInt(1000));
    }
}
