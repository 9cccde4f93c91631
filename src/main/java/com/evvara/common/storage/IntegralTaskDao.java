package com.evvara.common.storage;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The integral (points) tasks already reported done today, so each is reported once a day.
 */
public class IntegralTaskDao {
    private static final String KEY = "cache_integral_task_done";

    private static String entry(int taskId) {
        return TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd") + "_" + taskId;
    }

    public static boolean isTaskDone(int taskId) {
        return SPStaticUtils.getStringSet(KEY).contains(entry(taskId));
    }

    /** Records the task for today; entries of earlier days are dropped. */
    public static void setTaskDone(int taskId) {
        String entry = entry(taskId);
        String day = entry.substring(0, 9);
        Set<String> done = new HashSet<>();
        for (String e : SPStaticUtils.getStringSet(KEY)) {
            if (e.startsWith(day)) done.add(e);
        }
        done.add(entry);
        SPStaticUtils.put(KEY, done);
    }

    public static void removeAll() {
        SPStaticUtils.remove(KEY);
    }
}
