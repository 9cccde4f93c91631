/*
 * Draws a horizontal ruler with a fixed center pointer and lets a drag step the selected integer
 * value between min and max. onTouchEvent turns each horizontal move larger than mSpace into a
 * change of one unit. checkAttach then recomputes the scroll offset so the selected tick sits
 * under the center, and notifies the listener. onDraw paints the pill outline and hands the
 * scrolling ticks and labels to drawBaseLine, which reads offsetX and mSelectValue; it then draws
 * the center bar and up to three shorter bars on each side. Positions depend on the width and
 * height stored in onSizeChanged, which are zero until it runs.
 */
package c;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.evvara.commonui.utils.DrawTextUtils;
import com.evvara.commonui.utils.UIHelper;

/**
 * 自定义间隔标尺控件
 */
public class CY extends ViewGroup {
    /**
     * Values for setScaleType: SCALE_DECIMAL labels a major tick as the value divided by ten,
     * SCALE_INTEGER as the plain value.
     */
    public final static int SCALE_INTEGER = 0;
    public final static int SCALE_DECIMAL = 1;
    private int min = 0, max = 100;
    private final Paint mBgPaint;
    private final Paint mBasePaint;
    private final Paint mSelectPaint;
    private final float baseLineWidth = UIHelper.dp2px(1);
    private final float baseLineHeight = UIHelper.dp2px(10);
    private final float selectLineWidth = UIHelper.dp2px(4);
    private final float selectLineWidth2 = UIHelper.dp2px(3);
    private final float selectLineHeight = UIHelper.dp2px(18);
    /**
     * Only values where i % 10 == 0 get a text label.
     */
    private int scaleTableGNum = 10;
    private float mRadius;
    private float mViewWidth, mViewHeight, mScaleBottom;
    /**
     * Horizontal scroll of the tick strip in pixels; drawBaseLine translates the canvas by its
     * negative.
     */
    private float offsetX;
    private float preX;
    /**
     * Pixel gap between adjacent ticks, and also the drag distance needed for one step.
     */
    private float mSpace = UIHelper.dp2px(6);
    private int mSelectValue;
    private OnSelectedListener mSelectedListener;
    private int mScaleType = SCALE_INTEGER;


    public CY(Context context) {
        this(context, null);
    }

    public CY(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CY(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Giving the ViewGroup a background clears its will-not-draw flag, so onDraw is called
        // even though the view lays out no children.
        setBackgroundColor(Color.TRANSPARENT);
        //背景前景笔
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(Color.parseColor("#E6E6E6"));
        mBgPaint.setStrokeWidth(UIHelper.dp2px(1));
        mBgPaint.setStyle(Paint.Style.STROKE);

        //基线笔
        mBasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBasePaint.setColor(Color.parseColor("#E6E6E6"));
        mBasePaint.setStrokeWidth(UIHelper.dp2px(1));
        mBasePaint.setStyle(Paint.Style.FILL);
        mBasePaint.setTextSize(UIHelper.dp2px(12));

        mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectPaint.setColor(Color.parseColor("#1357FE"));
        mSelectPaint.setStrokeWidth(selectLineWidth);
        mSelectPaint.setTextSize(UIHelper.dp2px(12));
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        // Tick bottoms sit 8dp above the view bottom; ticks, labels and pointer bars all measure
        // upward from here.
        mScaleBottom = mViewHeight - UIHelper.dp2px(8);
        // Half the height as the corner radius gives the outline semicircular ends, and
        // drawBaseLine insets its clip by the same radius.
        mRadius = mViewHeight / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps a scrolling parent from taking over the horizontal drag.
        requestDisallowInterceptTouchEvent(true);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                preX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                float offset = preX - x;
                // One event yields at most one step however far the finger moved: a 20dp jump with
                // 6dp spacing still changes the value by one, then preX resets to the current x.
                // Dragging left (offset > 0) raises the value, and it is held within min..max.
                if (Math.abs(offset) > mSpace) {
                    offsetX = offsetX + offset;
                    if (offset > 0) {
                        if (mSelectValue < max) {
                            mSelectValue++;
                        }
                    } else {
                        if (mSelectValue > min) {
                            mSelectValue--;
                        }
                    }
                    checkAttach();
                    preX = x;
                }
                break;
        }
        invalidate();
        // Returning true for every action, ACTION_DOWN included, keeps the following move events
        // coming to this view.
        return true;
    }

    //对齐刻度线
    private void checkAttach() {
        // Centers the selected tick: with value 50, 18px spacing and a 600px width, offsetX is 900
        // - 300 = 600, so the tick at x = 900 is drawn at 300 after the translate.
        offsetX = mSelectValue * mSpace - mViewWidth / 2;
        if (mSelectedListener != null) {
            mSelectedListener.onSelect(mSelectValue);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制整体矩形圆角
        canvas.drawRoundRect(baseLineWidth, baseLineWidth, mViewWidth - baseLineWidth, mViewHeight - baseLineWidth, mRadius, mRadius, mBgPaint);
        drawBaseLine(canvas);
        //绘制线性指示器
        float mViewWidth2 = mViewWidth / 2;
        // The center pointer is drawn after drawBaseLine has restored the canvas, so it stays
        // fixed while the ticks scroll.
        canvas.drawRoundRect(mViewWidth2 - selectLineWidth / 2, mScaleBottom, mViewWidth2 + selectLineWidth / 2, mScaleBottom - selectLineHeight, selectLineWidth / 2, selectLineWidth / 2, mSelectPaint);
        //中间刻度左边的刻度
        for (int i = 1, j = mSelectValue - i; j >= min && i <= 3; i++, j = mSelectValue - i) {
            canvas.drawRoundRect(mViewWidth2 - i * mSpace - selectLineWidth2 / 2, mScaleBottom, mViewWidth2 - mSpace * i + selectLineWidth2 / 2, mScaleBottom - getSelectLineHeight(i), selectLineWidth / 2, selectLineWidth / 2, mSelectPaint);
        }
        //中间刻度右边的刻度
        for (int i = 1, j = mSelectValue + i; j <= max && i <= 3; i++, j = mSelectValue + i) {
            canvas.drawRoundRect(mViewWidth2 + i * mSpace - selectLineWidth2 / 2, mScaleBottom, mViewWidth2 + mSpace * i + selectLineWidth2 / 2, mScaleBottom - getSelectLineHeight(i), selectLineWidth / 2, selectLineWidth / 2, mSelectPaint);
        }
    }

    private void drawBaseLine(Canvas canvas) {
        canvas.save();
        float left = baseLineWidth + mRadius;
        float right = mViewWidth - baseLineWidth - mRadius;
        float top = baseLineWidth * 2;
        float bottom = mViewHeight - baseLineWidth * 2;
        // The clip stops the ticks short of the rounded ends and the translate scrolls the strip;
        // restore undoes both before the pointers are drawn.
        canvas.clipRect(left, top, right, bottom);
        canvas.translate(-offsetX, 0);

        // Every value in the range is drawn, including ticks outside the clip; value i sits at i *
        // mSpace before the translation.
        for (int i = min; i <= max; i++) {
            float x = i * mSpace;
            if (i % scaleTableGNum == 0) {
                String text = i + "";
                if (mScaleType == SCALE_DECIMAL) {
                    // Since labels appear only at multiples of ten, the value 30 shows as 3.0 in
                    // this mode.
                    text = i / 10F + "";
                }

                // Subtracting half the measured text width centers the label on its tick.
                float tmpX = x - DrawTextUtils.getTextWidth(text, mBasePaint) / 2;
                float textTopStart = mScaleBottom - baseLineHeight - UIHelper.dp2px(8);
                // Labels within three values of the selection take the selection color and are
                // lifted 4, 3 or 2dp at distances 0, 1 and 2.
                Paint paint = Math.abs(mSelectValue - i) <= 3 ? mSelectPaint : mBasePaint;
                if (i == mSelectValue) {
                    textTopStart = textTopStart - UIHelper.dp2px(4);
                } else if (Math.abs(mSelectValue - i) == 1) {
                    textTopStart = textTopStart - UIHelper.dp2px(3);
                } else if (Math.abs(mSelectValue - i) == 2) {
                    textTopStart = textTopStart - UIHelper.dp2px(2);
                }
                canvas.drawText(text, tmpX, textTopStart, paint);
            }
            canvas.drawLine(x, mScaleBottom - baseLineHeight, x, mScaleBottom, mBasePaint);
        }
        canvas.restore();
    }


    // 设置指定标尺颜色值
    public void setColor(int color) {
        mSelectPaint.setColor(color);
    }

    //距离中间刻度越远，高度越短
    private float getSelectLineHeight(int j) {
        // Height drops 2dp per step away from the 18dp center bar, giving 16, 14 and 12dp for
        // neighbors 1 to 3.
        return selectLineHeight - UIHelper.dp2px(j * 2);
    }

    /**
     * Resets the selection to the integer midpoint, e.g. (0 + 100) / 2 = 50 and (1 + 4) / 2 = 2;
     * offsetX is not recomputed and the listener is not called here.
     */
    public void setRang(int min, int max) {
        this.min = min;
        this.max = max;
        mSelectValue = (max + min) / 2;
        invalidate();
    }

    public void setValue(int distance) {
        // Runs later on the UI thread through the view's message queue; the value is stored
        // without a range check, then aligned and reported to the listener.
        post(() -> {
            this.mSelectValue = distance;
            checkAttach();
            invalidate();
        });
    }

    //刻度回调
    public interface OnSelectedListener {
        void onSelect(int value);
    }

    public void setSelectedListener(OnSelectedListener listener) {
        mSelectedListener = listener;
    }

    /**
     * Only the label format changes, and nothing is invalidated here, so the change shows on the
     * next redraw.
     */
    public void setScaleType(int type) {
        mScaleType = type;
    }
}
