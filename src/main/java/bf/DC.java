/*
 * Draws one night of sleep as coloured segments on three stacked rows, with the start and end
 * clock times under them, and lets a touch pick a segment. setData stores the night and clears the
 * selection. onDraw lays out the chart rectangle and recomputes sleepRectHeight, then maps each
 * segment to x through xOf and asks the path factory for a shape chosen from its neighbours' rows.
 * onTouchEvent hit-tests against the rectangle from the last draw, redraws with the other segments
 * dimmed and tells the listener.
 */
package bf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evvara.commonui.chart.data.SleepData;
import com.evvara.commonui.chart.data.SleepTypeData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Sleep stage chart of one night: awake, light and deep segments on three rows along the time axis. */
public class DC extends View {
    public interface OnSelectListener {
        void onSelect(SleepTypeData data);
    }

    /**
     * Indexed by row(), so the first colour is the top row, which also takes every unknown type.
     */
    private static final int[] COLORS = {Color.parseColor("#FC8281"), Color.parseColor("#C54BE4"), Color.parseColor("#892BE2")};
    public float sleepDrawRadius;
    /**
     * Set to a third of the chart height on each draw, so it stays 0 until the view has been drawn
     * once.
     */
    public float sleepRectHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SleepPathFactory pathFactory = new SleepPathFactory(this);
    private final RectF chart = new RectF();
    private final float density;
    private SleepData data;
    private OnSelectListener listener;
    /**
     * Index into the segment list; -1 means nothing is selected and every segment is drawn opaque.
     */
    private int selected = -1;

    public DC(Context context) {
        this(context, null);
    }

    public DC(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DC(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        sleepDrawRadius = 3 * density;
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(10 * density);
    }

    public void setSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public SleepData getData() {
        return data;
    }

    public void setData(SleepData data) {
        this.data = data;
        // An old index would point into the previous night's list.
        selected = -1;
        invalidate();
    }

    /** Row 0 awake (top), 1 light, 2 deep (bottom). */
    private static int row(int type) {
        // Any type other than 1 or 2 lands on row 0.
        return type == 1 ? 1 : type == 2 ? 2 : 0;
    }

    private List<SleepTypeData> list() {
        return data == null ? null : data.getList();
    }

    private float xOf(long sec) {
        // Times are in seconds, and the span is held at 1 or more so an end at or before the begin
        // cannot divide by zero. Example: begin 0, end 28800, left 10 and width 800 put sec 3600
        // at x 110.
        long span = Math.max(1, data.getEndTime() - data.getBeginTime());
        return chart.left + (float) (sec - data.getBeginTime()) / span * chart.width();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float text = textPaint.getTextSize();
        // The rectangle is inset by the segment radius at top and bottom, and it keeps two text
        // heights at the bottom for the time labels.
        chart.set(getPaddingLeft(), getPaddingTop() + sleepDrawRadius, getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom() - text * 2 - sleepDrawRadius);
        if (chart.width() <= 0 || chart.height() <= 0 || data == null) return;
        sleepRectHeight = chart.height() / 3;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(format.format(new Date(data.getBeginTime() * 1000)), chart.left, getHeight() - getPaddingBottom() - text / 2, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(format.format(new Date(data.getEndTime() * 1000)), chart.right, getHeight() - getPaddingBottom() - text / 2, textPaint);
        List<SleepTypeData> list = list();
        if (list == null) return;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < list.size(); i++) {
            SleepTypeData item = list.get(i);
            int row = row(item.getType());
            float x = xOf(item.getSleepTime());
            // Duration is in minutes; the 60L keeps the product in long.
            float width = xOf(item.getSleepTime() + item.getDuration() * 60L) - x;
            float top = chart.top + row * sleepRectHeight;
            paint.setColor(COLORS[row]);
            // setAlpha must follow setColor, which replaces the alpha with the colour's own; while
            // a segment is selected, every other segment is drawn at 150.
            paint.setAlpha(selected < 0 || selected == i ? 255 : 150);
            // Segments narrower than two radii are drawn as plain rectangles instead of factory
            // paths.
            if (width < 2 * sleepDrawRadius) {
                canvas.drawRect(x, top, x + width, top + sleepRectHeight, paint);
                continue;
            }
            // prev and next are row differences to the neighbours: negative means the neighbour
            // sits higher, positive lower, and 0 means the same row or no neighbour, in which case
            // that side borrows the other side's direction. Example: for rows 0, 1, 2 the middle
            // segment has prev -1 and next 1, so leftUp is true, rightUp is false and it gets
            // getUpLowPath.
            int prev = i > 0 ? row(list.get(i - 1).getType()) - row : 0;
            int next = i < list.size() - 1 ? row(list.get(i + 1).getType()) - row : 0;
            boolean leftUp = prev != 0 ? prev < 0 : next > 0;
            boolean rightUp = next != 0 ? next < 0 : prev > 0;
            Path path;
            // Only the concave path is given the row's bottom edge; the other three get its top.
            if (leftUp && rightUp) path = pathFactory.getConcavePath(x, width, top + sleepRectHeight);
            else if (leftUp) path = pathFactory.getUpLowPath(x, width, top);
            else if (rightUp) path = pathFactory.getLowUpPath(x, width, top);
            else path = pathFactory.getConvexPath(x, width, top);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<SleepTypeData> list = list();
        // chart is only set in onDraw, so touches before the first draw fall through.
        if (list == null || list.isEmpty() || chart.width() <= 0) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            for (int i = 0; i < list.size(); i++) {
                SleepTypeData item = list.get(i);
                // The hit test uses x only and is inclusive at both ends, so on a shared boundary
                // the earlier segment wins through the break. A touch between segments leaves the
                // selection unchanged.
                if (event.getX() >= xOf(item.getSleepTime()) && event.getX() <= xOf(item.getSleepTime() + item.getDuration() * 60L)) {
                    if (i != selected) {
                        selected = i;
                        invalidate();
                        if (listener != null) listener.onSelect(item);
                    }
                    break;
                }
            }
            // Returning true on DOWN keeps MOVE and UP coming here, and blocking parent
            // interception lets a drag move the selection.
            if (action == MotionEvent.ACTION_DOWN && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
