/*
 * Draws a step progress ring: a light gray full circle, then an orange arc from the top whose
 * sweep is the count's share of the goal, capped at one full turn. setCurrentCount stores both
 * values and invalidates, so the next onDraw repaints with them.
 */
package d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Ring of the home steps card: the part of the step goal reached today. */
public class StepRingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private int goal = 1;
    private int count;

    public StepRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12f);
        setMinimumHeight(200);
    }

    public void setCurrentCount(int goal, int count) {
        // A goal below 1 is raised to 1, so the division in onDraw never divides by zero. For
        // example, a goal of 0 becomes 1.
        this.goal = Math.max(goal, 1);
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side minus 8px, which leaves room for half of the 12px
        // stroke so the ring is not clipped at the edges.
        float r = Math.min(getWidth(), getHeight()) / 2f - 8f;
        box.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(box, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#FF7300"));
        // Starting at -90 puts the arc's start at 12 o'clock. The sweep is 360 × min(count, goal)
        // / goal, so 2500 steps of 10000 gives 90°, and any count above the goal stays at 360°.
        canvas.drawArc(box, -90, 360f * Math.min(count, goal) / goal, false, paint);
    }
}
