/*
 * Draws a ring in onDraw from progress, max and the view's width and height, with an optional
 * round thumb at the end of the arc. setProgress clamps the value and either applies it at once or
 * runs a 300 ms ValueAnimator whose frames pass through apply. The callback hears each applied
 * value and the end of every change, animated or not.
 */
package b;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A circular progress ring (progress of max), optionally animated to a new value, with a thumb at its head. */
public class DA extends View {
    /** Told of each progress step and of the end of an animation. */
    public interface CircularProgressViewActionCallback {
        void onProgressChanged(float progress);

        void onAnimationFinished(float progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private float progress;
    private boolean progressThumbEnabled;
    private ProgressThumbScaleType thumbScaleType = ProgressThumbScaleType.AUTO;
    private CircularProgressViewActionCallback callback;
    private ValueAnimator animator;

    public DA(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public int getMax() { return max; }

    public void setMax(int max) {
        // Max is at least 1, so the sweep division in onDraw never divides by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public float getProgress() { return progress; }

    public void setProgress(float progress) { setProgress(progress, false); }

    /** Moves to the progress (kept within 0..max), animating over 300 ms when asked. */
    public void setProgress(float value, boolean animate) {
        float to = Math.max(0, Math.min(max, value));
        // Cancelling a running animator also runs its end listener, which reports the progress
        // reached so far.
        if (animator != null) animator.cancel();
        if (!animate) {
            apply(to);
            if (callback != null) callback.onAnimationFinished(to);
            return;
        }
        // The animation starts from the current progress, so a new target continues smoothly from
        // wherever an earlier animation stopped.
        animator = ValueAnimator.ofFloat(progress, to).setDuration(300);
        animator.addUpdateListener(a -> apply((float) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator a) {
                if (callback != null) callback.onAnimationFinished(progress);
            }
        });
        animator.start();
    }

    private void apply(float value) {
        // Progress is stored before the callback runs, so a getProgress call from the callback
        // already sees the new value.
        progress = value;
        if (callback != null) callback.onProgressChanged(value);
        invalidate();
    }

    public boolean isProgressThumbEnabled() { return progressThumbEnabled; }

    public void setProgressThumbEnabled(boolean enabled) {
        progressThumbEnabled = enabled;
        invalidate();
    }

    public void setProgressThumbScaleType(ProgressThumbScaleType type) {
        thumbScaleType = type;
        invalidate();
    }

    public void setActionCallback(CircularProgressViewActionCallback callback) { this.callback = callback; }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a thirtieth of the width and the oval is inset by it, e.g. width 300 gives
        // a 10 px stroke; progress 25 of 100 sweeps 90 degrees.
        float stroke = getWidth() / 30f, sweep = 360f * progress / max;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(0x33FFFFFF);
        // The full ring is drawn first as the track, then the progress arc over it in white,
        // starting at the top (-90 degrees) and running clockwise.
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(oval, -90, sweep, false, paint);
        if (!progressThumbEnabled) return;
        // A POINT thumb has half the stroke as radius; any other scale type uses the whole stroke.
        float r = thumbScaleType == ProgressThumbScaleType.POINT ? stroke / 2 : stroke;
        // The thumb angle matches the arc's end, e.g. a 90 degree sweep gives 0 radians, the
        // right-hand side of the oval.
        double a = Math.toRadians(sweep - 90);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(oval.centerX() + (float) (oval.width() / 2 * Math.cos(a)), oval.centerY() + (float) (oval.height() / 2 * Math.sin(a)), r, paint);
        // The style goes back to STROKE because onDraw never sets it at the start, and the next
        // draw's arcs need it.
        paint.setStyle(Paint.Style.STROKE);
    }
}
