/*
 * Draws a bar chart whose slots come from type and time: 24 hourly slots from 0, or from 1 onward
 * 7 weekdays, 12 months or the days of the month containing time. Entries are placed by their x,
 * and heights are scaled between minValue and top() through valueY. Range fills, grid labels, the
 * selection line, the bars and the range lines are painted in that order, so later layers lie on
 * top. onDraw sets the chart rectangle that onTouchEvent turns back into a slot; selectIndex
 * records that slot, redraws and notifies the listener.
 */
package bf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evvara.commonui.chart.data.BarChartData;
import com.evvara.commonui.chart.data.RangeFill;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Bar chart of a day (hours 0..23), week (1..7), month (1..days) or year (1..12); tapping a slot selects it. */
public class DD extends View {
    public interface OnSelectListener {
        void onSelect(int index, BarEntry entry);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fills accumulate until clearRangeFill; a fill added twice is drawn twice.
     */
    private final List<RangeFill> rangeFills = new ArrayList<>();
    private final RectF chart = new RectF();
    private final float density;
    private BarChartData data;
    private OnSelectListener listener;
    /**
     * 0 is day, 1 week and 3 year; any other value is laid out as a month, see slotCount.
     */
    private int type;
    /**
     * Seconds; only the month layout reads it, to count the days of that month.
     */
    private long time;
    private int barType = LY.BAR_TYPE_NORMAL;
    private int barColor = Color.parseColor("#79CBF8");
    private int highlightColor = Color.parseColor("#00A5FE");
    /**
     * When maxValue is not above minValue (both 0 by default), the top of the axis follows the
     * data, see top().
     */
    private float minValue;
    private float maxValue;
    private float[] labels = new float[0];
    private int selected = -1;

    public DD(Context context) {
        this(context, null);
    }

    public DD(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DD(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(10 * density);
        time = System.currentTimeMillis() / 1000;
    }

    public void setSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setType(int type, long time) {
        this.type = type;
        this.time = time;
        invalidate();
    }

    public int getBarType() {
        return barType;
    }

    public void setBarType(int barType) {
        this.barType = barType;
        invalidate();
    }

    public void setBarColor(int color) {
        barColor = color;
        invalidate();
    }

    public void setHighlightColor(int color) {
        highlightColor = color;
        invalidate();
    }

    public void setValueRange(float min, float max) {
        minValue = min;
        maxValue = max;
        invalidate();
    }

    public void setCustomLabel(float[] labels) {
        // null becomes an empty array, so onDraw draws no grid lines.
        this.labels = labels == null ? new float[0] : labels;
        invalidate();
    }

    public void addRangFill(RangeFill fill) {
        rangeFills.add(fill);
        invalidate();
    }

    public void clearRangeFill() {
        rangeFills.clear();
        invalidate();
    }

    public void setData(BarChartData data) {
        this.data = data;
        invalidate();
    }

    /** Selects the slot index and reports it with its bar (an empty bar when the slot has none). */
    public void selectIndex(int index) {
        selected = index;
        invalidate();
        if (listener != null) {
            BarEntry entry = entryAt(index);
            listener.onSelect(index, entry != null ? entry : new BarEntry(index, 0f));
        }
    }

    private BarEntry entryAt(int index) {
        if (data == null || data.getEntries() == null) return null;
        for (BarEntry e : data.getEntries()) {
            // x is truncated, so an entry at 3.7 answers index 3; the first match wins.
            if ((int) e.getX() == index) return e;
        }
        return null;
    }

    private int firstIndex() {
        return type == 0 ? 0 : 1;
    }

    private int slotCount() {
        switch (type) {
            case 0: return 24;
            case 1: return 7;
            case 3: return 12;
            // Example: a time in February of a leap year gives 29 slots.
            default: return MA.getDayCount(time);
        }
    }

    /**
     * Upper end of the value axis. It is maxValue if that is above minValue, otherwise the largest
     * entry y, and minValue + 1 if even that is not above minValue, so valueY never divides by
     * zero. Example: range 0..0 with entries 30 and 45 gives 45.
     */
    private float top() {
        float max = maxValue;
        if (max <= minValue && data != null && data.getEntries() != null) {
            for (BarEntry e : data.getEntries()) max = Math.max(max, e.getY());
        }
        return max <= minValue ? minValue + 1 : max;
    }

    private float valueY(float v) {
        float top = top();
        // The fraction is clamped to 0..1, so out-of-range values stick to the bottom or top edge.
        // Example: min 0, top 45, v 30, bottom 300 and height 200 give y 166.7.
        float f = Math.max(0f, Math.min(1f, (v - minValue) / (top - minValue)));
        return chart.bottom - f * chart.height();
    }

    private float slotWidth() {
        return chart.width() / slotCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float text = textPaint.getTextSize();
        // The right margin is wide enough for five digits plus a gap and holds the y labels.
        float labelWidth = textPaint.measureText("00000") + 4 * density;
        chart.set(getPaddingLeft(), getPaddingTop() + text, getWidth() - getPaddingRight() - labelWidth,
                getHeight() - getPaddingBottom() - text * 2);
        if (chart.width() <= 0 || chart.height() <= 0) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        for (RangeFill fill : rangeFills) {
            // Style 1 fills are not filled here; they are drawn later as dashed lines over the
            // bars.
            if (fill.getLineStyle() == 1) continue;
            paint.setColor(fill.getColor());
            // The top edge is the end value and the bottom the start, since y grows downward.
            canvas.drawRect(chart.left, valueY(fill.getEnd()), chart.right, valueY(fill.getStart()), paint);
        }
        paint.setColor(Color.parseColor("#EEEEEE"));
        paint.setStrokeWidth(density);
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (float label : labels) {
            float y = valueY(label);
            canvas.drawLine(chart.left, y, chart.right, y, paint);
            canvas.drawText(format(label), chart.right + 4 * density, y + text / 3, textPaint);
        }
        float w = slotWidth();
        // 60% of a slot, capped at 16 dp.
        float barWidth = Math.min(w * 0.6f, 16 * density);
        // The line is drawn only when the selected index falls inside this layout's slots; for
        // example, 0 is ignored on a week.
        if (selected >= firstIndex() && selected < firstIndex() + slotCount()) {
            float cx = chart.left + (selected - firstIndex() + 0.5f) * w;
            paint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawLine(cx, chart.top - text, cx, chart.bottom, paint);
        }
        if (data != null && data.getEntries() != null) {
            for (BarEntry e : data.getEntries()) {
                // Entries whose x lies outside the slots are skipped.
                int slot = (int) e.getX() - firstIndex();
                if (slot < 0 || slot >= slotCount()) continue;
                float cx = chart.left + (slot + 0.5f) * w;
                drawBar(canvas, e, cx - barWidth / 2, cx + barWidth / 2, (int) e.getX() == selected);
            }
        }
        for (RangeFill fill : rangeFills) {
            float y = valueY(fill.getEnd());
            if (fill.getLineStyle() == 1) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(fill.getLineColor());
                paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
                canvas.drawLine(chart.left, y, chart.right, y, paint);
                // Reset so the shared paint does not draw later shapes dashed.
                paint.setPathEffect(null);
                paint.setStyle(Paint.Style.FILL);
            }
            if (fill.getRangText() != null) {
                textPaint.setColor(fill.getRangTextColor());
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(fill.getRangText(), chart.right, y - 2 * density, textPaint);
                // Restored because the x labels below reuse textPaint.
                textPaint.setColor(Color.parseColor("#999999"));
            }
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < slotCount(); i++) {
            int index = firstIndex() + i;
            if (!showXLabel(index)) continue;
            String label = type == 0 ? String.format(Locale.ENGLISH, "%02d:00", index) : String.valueOf(index);
            canvas.drawText(label, chart.left + (i + 0.5f) * w, chart.bottom + text * 1.5f, textPaint);
        }
    }

    /**
     * Day shows 0, 6, 12, 18 and 23. Month shows 1, every multiple of 5 and the last day, e.g. 1,
     * 5, 10, 15, 20, 25, 30, 31 for a 31-day month. Week and year label every slot.
     */
    private boolean showXLabel(int index) {
        switch (type) {
            case 0: return index % 6 == 0 || index == 23;
            case 2: return index == 1 || index % 5 == 0 || index == slotCount();
            default: return true;
        }
    }

    private void drawBar(Canvas canvas, BarEntry e, float left, float right, boolean highlight) {
        float[] vals = e.getYVals();
        // Half the bar width, so the rounded ends are full semicircles.
        float radius = (right - left) / 2;
        if (barType == LY.BAR_TYPE_RANGE) {
            // Range bars run from yVals[0] to yVals[1]; without two values they run from minValue
            // to y.
            float from = vals != null && vals.length >= 2 ? vals[0] : minValue;
            float to = vals != null && vals.length >= 2 ? vals[1] : e.getY();
            paint.setColor(highlight ? highlightColor : barColor);
            // The bottom is kept at least a full bar width below the top, so a tiny range still
            // shows as a round pill.
            canvas.drawRoundRect(new RectF(left, valueY(to), right, Math.max(valueY(from), valueY(to) + 2 * radius)),
                    radius, radius, paint);
            return;
        }
        // A plain BarEntry has no yVals, so it is treated as a one-part stack.
        if (vals == null) vals = new float[]{e.getY()};
        int[] colors = highlight ? data.getHighlightColors() : data.getColors();
        float base = 0f;
        for (int i = 0; i < vals.length; i++) {
            // Parts that are 0 or negative are skipped and do not raise the base.
            if (vals[i] <= 0) continue;
            // Per-part colours come from the data; the single bar or highlight colour is used when
            // that array is missing or too short.
            paint.setColor(colors != null && i < colors.length ? colors[i] : highlight ? highlightColor : barColor);
            float top = valueY(base + vals[i]);
            float bottom = valueY(base);
            base += vals[i];
            // last turns true once the running sum reaches the entry's total y, so only the top
            // part gets rounded.
            boolean last = base >= e.getY();
            if (barType == LY.BAR_TYPE_ROUND_TOP && last && bottom - top > radius) {
                canvas.drawRoundRect(new RectF(left, top, right, bottom), radius, radius, paint);
                // The square rectangle starting one radius below the top covers the rounded bottom
                // corners, leaving only the top rounded; parts no taller than the radius stay
                // square.
                canvas.drawRect(left, top + radius, right, bottom, paint);
            } else {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    private static String format(float v) {
        // Whole numbers print without decimals, others with one, using an English decimal point.
        return v == (int) v ? String.valueOf((int) v) : String.format(Locale.ENGLISH, "%.1f", v);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (chart.width() <= 0) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Example: a slot width of 100 and a touch 250 past chart.left give slot 2, which is
            // index 3 on a week. Touches past either edge are clamped to the first or last slot.
            int slot = (int) ((event.getX() - chart.left) / slotWidth());
            int index = firstIndex() + Math.max(0, Math.min(slotCount() - 1, slot));
            // selectIndex runs only on a change, so dragging inside one slot does not call the
            // listener again.
            if (index != selected) selectIndex(index);
            // Claiming the gesture on DOWN keeps a parent from intercepting the drag.
            if (action == MotionEvent.ACTION_DOWN && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
