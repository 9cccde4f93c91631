package bf;

/** Bar styles of the bar chart {@link DD}. */
public final class LY {
    /** Square bars, stacked when the entry is. */
    public static final int BAR_TYPE_NORMAL = 0;
    /** Bars with a rounded top. */
    public static final int BAR_TYPE_ROUND_TOP = 1;
    /** Floating bars from yVals[0] to yVals[1] (a min..max range). */
    public static final int BAR_TYPE_RANGE = 2;

    private LY() {
    }
}
