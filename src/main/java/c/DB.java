/*
 * Draws three concentric upper half rings, each as a faint full track with a solid arc over it
 * covering its progress, capped at a full half.
 */
package c;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Activity rainbow: three half rings (steps outside, active time, strength inside), each filled to its share of the goal. */
public class DB extends View {
    private static final int[] COLORS = {Color.parseColor("#FF7A45"), Color.parseColor("#36CFC9"), Color.parseColor("#9254DE")};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] progress = new float[3];

    public DB(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Each value / its goal, shown up to 1. */
    public void setProgress(float step, float active, float strength) {
        progress[0] = step;
        progress[1] = active;
        progress[2] = strength;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Ring width is a fourteenth of the view width: a 280 px view gives 20 px rings.
        float w = getWidth(), ring = w / 14;
        paint.setStrokeWidth(ring);
        for (int i = 0; i < 3; i++) {
            // Half a stroke keeps the outer ring inside the view, and each next ring moves in by
            // 1.5 widths: ring 1 insets 10 + 30 = 40 px.
            float inset = ring / 2 + i * ring * 1.5f;
            RectF box = new RectF(inset, inset, w - inset, w - inset);
            // The mask keeps the colour but sets alpha to 0x33 for the faint track.
            paint.setColor(COLORS[i] & 0x33FFFFFF);
            canvas.drawArc(box, 180, 180, false, paint);
            paint.setColor(COLORS[i]);
            // The sweep is clamped at 180 degrees: 0.5 draws 90, and 1.4 draws 180.
            if (progress[i] > 0) canvas.drawArc(box, 180, 180 * Math.min(1, progress[i]), false, paint);
        }
    }
}
