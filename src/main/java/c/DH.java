/*
 * Draws a ring chart of three sleep-stage shares over a full background ring.
 * setSleepPercentageData turns percentages into sweep angles and invalidates. drawRingView then
 * draws the three arcs back to back, each starting where the previous one ended. The ring bounds
 * come from the sizes stored in onMeasure.
 */
package c;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evvara.commonui.utils.UIHelper;
import com.hh.uhi.R;

public class DH extends View {
    private float deepSleepAngle, shallowSleepAngle, soberSleepAngle;
    private int viewWidth, viewHeight;

    public DH(Context context) {
        super(context);
    }

    public DH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DH(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        // A zero size in either spec leaves the previously stored sizes in place.
        if (0 == heightSpecSize || 0 == widthSpecSize) {
            return;
        }

        viewHeight = heightSpecSize;
        viewWidth = widthSpecSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawRingView(canvas);
    }

    //设置睡眠-环形进度的角度，三种睡眠类型百分比
    public void setSleepPercentageData(int dSPer, int sSPer, int sobSPer) {
        // Each percent is 3.6 degrees, so 25 becomes 90 and 100 a full circle; shares summing over
        // 100 make the later arcs run past the start and overlap the first.
        this.deepSleepAngle = (float) (dSPer * 0.01 * 360);
        this.shallowSleepAngle = (float) (sSPer * 0.01 * 360);
        this.soberSleepAngle = (float) (sobSPer * 0.01 * 360);
        invalidate();
    }

    private void drawRingView(Canvas canvas) {
        // Paints are rebuilt on every draw, all with the same 12dp stroke.
        int strokeWidth = UIHelper.dp2px(12);
        Paint ringPaint = new Paint();
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(getResources().getColor(R.color.bg));
        //深度睡眠颜色，目前默认恒定
        Paint deepSleepPaint = new Paint();
        deepSleepPaint.setStrokeWidth(strokeWidth);
        deepSleepPaint.setStyle(Paint.Style.STROKE);
        deepSleepPaint.setAntiAlias(true);
        deepSleepPaint.setColor(getResources().getColor(R.color.color_9131f0));
        //浅度睡眠颜色，目前默认恒定
        Paint shallowSleepPaint = new Paint();
        shallowSleepPaint.setStrokeWidth(strokeWidth);
        shallowSleepPaint.setStyle(Paint.Style.STROKE);
        shallowSleepPaint.setAntiAlias(true);
        shallowSleepPaint.setColor(getResources().getColor(R.color.color_ff00ff));
        //清醒颜色，目前默认恒定
        Paint wakeEyeMovePaint = new Paint();
        wakeEyeMovePaint.setStrokeWidth(strokeWidth);
        wakeEyeMovePaint.setStyle(Paint.Style.STROKE);
        wakeEyeMovePaint.setAntiAlias(true);
        wakeEyeMovePaint.setColor(getResources().getColor(R.color.color_ff7777));

        // Insetting the oval by half the stroke keeps the whole stroke inside the view bounds.
        int mDistance = strokeWidth / 2;
        // In drawArc, angle 0 is the 3 o'clock position and sweeps run clockwise, so the
        // deep-sleep arc starts at the right and the other two follow it.
        RectF rectF = new RectF(mDistance, mDistance, viewWidth - mDistance, viewHeight - mDistance);
        //底部背景环
        canvas.drawArc(rectF, 0, 360, false, ringPaint);
        //深睡环
        canvas.drawArc(rectF, 0, deepSleepAngle, false, deepSleepPaint);
        //浅睡环
        canvas.drawArc(rectF, deepSleepAngle, shallowSleepAngle, false, shallowSleepPaint);
        //清醒环
        canvas.drawArc(rectF, deepSleepAngle + shallowSleepAngle, soberSleepAngle, false, wakeEyeMovePaint);
    }
}
