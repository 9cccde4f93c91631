package c;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Weight progress bar: how far the current weight has come from the first weight towards the target. */
public class DG extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public DG(Context context) {
        this(context, null);
    }

    public DG(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** All in kg; no target (0) or no change to make shows an empty bar. */
    public void setProgress(float first, float current, float target) {
        float whole = target - first;
        progress = whole == 0 || target <= 0 ? 0 : Math.max(0, Math.min(1, (current - first) / whole));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), r = h / 2, w = getWidth() - h;
        paint.setStrokeWidth(h);
        paint.setColor(Color.parseColor("#E6E6E6"));
        canvas.drawLine(r, r, r + w, r, paint);
        paint.setColor(Color.parseColor("#4FC3A1"));
        if (progress > 0) canvas.drawLine(r, r, r + w * progress, r, paint);
    }
}
