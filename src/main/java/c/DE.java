package c;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Strength proportion: one bar split into walk, run, cycle, train and other in their shares of the total. */
public class DE extends View {
    private static final int[] COLORS = {Color.parseColor("#36CFC9"), Color.parseColor("#FF7A45"), Color.parseColor("#597EF7"),
            Color.parseColor("#9254DE"), Color.parseColor("#BFBFBF")};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] parts = new float[0];

    public DE(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Minutes of walk, run, cycle, train and other. */
    public void setData(float... minutes) {
        parts = minutes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0, x = 0;
        for (float p : parts) total += p;
        if (total <= 0) return;
        for (int i = 0; i < parts.length; i++) {
            float w = getWidth() * parts[i] / total;
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawRect(x, 0, x + w, getHeight(), paint);
            x += w;
        }
    }
}
