package com.evvara.health.util.aMap;

/** Map animation timing. */
public class MapUtil {
    /** The period in ms of one step when a cycle of totalMs is split into 40 steps, steps at a time. */
    public static long getTimePeriod(int steps, int totalMs) {
        return Math.max(1, (long) totalMs * steps / 40);
    }
}
