/*
 * Draws values over a 1440-minute day as a straight or smooth line, with an optional drawable
 * filling the area below it. Grid labels, hour labels and a selection marker are drawn on top. xOf
 * and yOf map minute and value into the chart rectangle that onDraw sets. onTouchEvent converts a
 * touch back into a minute, snaps it to the nearest entry and goes through selectIndex, which
 * redraws and notifies the listener. Entries are joined in list order.
 */
package bf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evvara.commonui.chart.data.LineChartData;
import com.github.mikephil.charting.data.Entry;

import java.util.List;
import java.util.Locale;

/** Line chart over the minutes of a day (0..1439); tapping selects the nearest point. */
public class DF extends View {
    public interface OnSelectListener {
        void onSelect(int index, Entry entry);
    }

    private static final int MINUTES = 1440;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF chart = new RectF();
    private final float density;
    private LineChartData data;
    private OnSelectListener listener;
    private boolean smooth;
    private int lineColor = Color.parseColor("#41BA41");
    /**
     * Starts as the default line colour; a later setLineColor does not change it.
     */
    private int indicatorColor = lineColor;
    private Drawable fillDrawable;
    private float minValue;
    /**
     * The value axis runs 0..100 by default.
     */
    private float maxValue = 100f;
    private float[] labels = new float[0];
    /**
     * Minute index; -1 means none, and onDraw draws the marker only for 0..1439.
     */
    private int selected = -1;

    public DF(Context context) {
        this(context, null);
    }

    public DF(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DF(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(10 * density);
    }

    public void setSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
        invalidate();
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
        invalidate();
    }

    public void setValueRange(float min, float max) {
        minValue = min;
        maxValue = max;
        invalidate();
    }

    public void setCustomLabel(float[] labels) {
        this.labels = labels == null ? new float[0] : labels;
        invalidate();
    }

    public void setData(LineChartData data) {
        this.data = data;
        invalidate();
    }

    /** Selects the minute index and reports it with the point there, or null when there is none. */
    public void selectIndex(int index) {
        selected = index;
        invalidate();
        if (listener != null) listener.onSelect(index, entryAt(index));
    }

    private List<Entry> entries() {
        return data == null ? null : data.getEntries();
    }

    private Entry entryAt(int index) {
        if (entries() == null) return null;
        for (Entry e : entries()) {
            // Matches on truncated x; the first match wins.
            if ((int) e.getX() == index) return e;
        }
        return null;
    }

    private float xOf(float index) {
        // Dividing by 1439 puts minute 0 on the left edge and minute 1439 on the right.
        return chart.left + index / (MINUTES - 1) * chart.width();
    }

    private float yOf(float v) {
        // An empty or reversed range puts every value on the bottom, and clamping keeps
        // out-of-range values on the edges.
        float f = maxValue > minValue ? (v - minValue) / (maxValue - minValue) : 0f;
        return chart.bottom - Math.max(0f, Math.min(1f, f)) * chart.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float text = textPaint.getTextSize();
        // The right margin fits four digits plus a gap.
        float labelWidth = textPaint.measureText("0000") + 4 * density;
        chart.set(getPaddingLeft(), getPaddingTop() + text, getWidth() - getPaddingRight() - labelWidth,
                getHeight() - getPaddingBottom() - text * 2);
        if (chart.width() <= 0 || chart.height() <= 0) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.parseColor("#EEEEEE"));
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (float label : labels) {
            float y = yOf(label);
            canvas.drawLine(chart.left, y, chart.right, y, paint);
            // Whole labels print without a decimal, others as Java's float text.
            String s = label == (int) label ? String.valueOf((int) label) : String.valueOf(label);
            canvas.drawText(s, chart.right + 4 * density, y + text / 3, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int h = 0; h <= 24; h += 6) {
            // Labels run from 00:00 to 24:00 every six hours; 24 × 60 = 1440 is clamped to 1439 so
            // 24:00 lands on the right edge.
            canvas.drawText(String.format(Locale.ENGLISH, "%02d:00", h), xOf(Math.min(h * 60, MINUTES - 1)),
                    chart.bottom + text * 1.5f, textPaint);
        }
        List<Entry> list = entries();
        if (list != null && !list.isEmpty()) {
            Path line = new Path();
            float px = 0, py = 0;
            for (int i = 0; i < list.size(); i++) {
                float x = xOf(list.get(i).getX());
                float y = yOf(list.get(i).getY());
                if (i == 0) {
                    line.moveTo(x, y);
                } else if (smooth) {
                    // Both control points sit at the horizontal midpoint, one at the previous y
                    // and one at the new y, so the curve leaves and enters each point flat.
                    // Example: from (100, 50) to (200, 80) the controls are (150, 50) and (150,
                    // 80).
                    float mx = (px + x) / 2;
                    line.cubicTo(mx, py, mx, y, x, y);
                } else {
                    line.lineTo(x, y);
                }
                px = x;
                py = y;
            }
            // A copy of the line is closed down to the bottom at the last and first points and
            // used as a clip. The drawable is bounded to the whole chart, so a gradient spans the
            // chart height, not just the filled area; save and restore drop the clip.
            if (fillDrawable != null && list.size() > 1) {
                Path fill = new Path(line);
                fill.lineTo(px, chart.bottom);
                fill.lineTo(xOf(list.get(0).getX()), chart.bottom);
                fill.close();
                canvas.save();
                canvas.clipPath(fill);
                fillDrawable.setBounds((int) chart.left, (int) chart.top, (int) chart.right, (int) chart.bottom);
                fillDrawable.draw(canvas);
                canvas.restore();
            }
            paint.setColor(lineColor);
            paint.setStrokeWidth(2 * density);
            canvas.drawPath(line, paint);
            // A path holding only moveTo draws nothing, so a single point is shown as a dot.
            if (list.size() == 1) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(px, py, 2 * density, paint);
            }
        }
        if (selected >= 0 && selected < MINUTES) {
            float x = xOf(selected);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(indicatorColor);
            canvas.drawLine(x, chart.top, x, chart.bottom, paint);
            Entry e = entryAt(selected);
            // The dot appears only when an entry sits exactly at the selected minute.
            if (e != null) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, yOf(e.getY()), 4 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (chart.width() <= 0) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // This is the fractional minute under the finger; the nearest-entry search uses it
            // before any rounding.
            float minute = (event.getX() - chart.left) / chart.width() * (MINUTES - 1);
            int index = Math.max(0, Math.min(MINUTES - 1, Math.round(minute)));
            Entry nearest = null;
            if (entries() != null) {
                for (Entry e : entries()) {
                    // Only a strictly smaller distance replaces the current pick, so on a tie the
                    // earlier entry stays. Example: minute 600 with entries at 590 and 615 picks
                    // 590.
                    if (nearest == null || Math.abs(e.getX() - minute) < Math.abs(nearest.getX() - minute)) nearest = e;
                }
            }
            // With no entries, the rounded and clamped minute is used.
            if (nearest != null) index = (int) nearest.getX();
            if (index != selected) selectIndex(index);
            if (action == MotionEvent.ACTION_DOWN && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
