/*
 * Static helpers that turn a time in seconds into chart slot indexes, using a Calendar in the
 * device's default time zone.
 */
package bf;

import java.util.Calendar;

/** Maps times (seconds) to the chart indexes: minute of day, weekday (Monday 1), day of month, month. */
public final class MA {
    private MA() {
    }

    private static Calendar calendar(long sec) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(sec * 1000);
        return c;
    }

    public static int getDayCount(long sec) {
        return calendar(sec).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int timeToIndex(long sec) {
        Calendar c = calendar(sec);
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    public static int timeToIndexFromWeek(long sec) {
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (2 + 5) % 7 + 1 gives Monday 1 and (1 +
        // 5) % 7 + 1 gives Sunday 7.
        return (calendar(sec).get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    public static int timeToIndexFromMonth(long sec) {
        return calendar(sec).get(Calendar.DAY_OF_MONTH);
    }

    public static int timeToIndexFromYear(long sec) {
        // MONTH is zero-based, so January becomes 1.
        return calendar(sec).get(Calendar.MONTH) + 1;
    }
}
