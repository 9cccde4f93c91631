/*
 * Counts down against a fixed deadline on the elapsed-realtime clock by posting a Runnable to the
 * main looper. pause stores the time left, and resume sets a new deadline from it. mLeftWhenPaused
 * at -1 marks a timer that is not paused.
 */
package com.evvara.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Countdown on the main thread that can pause and resume; ticks carry the time left and the percent elapsed.
 */
public abstract class AdvancedCountdownTimer {
    private final long mTotal;
    private final long mInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStopTime;
    private long mLeftWhenPaused = -1;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mStopTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish();
                return;
            }
            // Percent elapsed: with total 10000 and 7500 left, (2500*100)/10000 gives 25.
            onTick(left, (int) ((mTotal - left) * 100 / mTotal));
            // The last wait is cut to the time left, so onFinish comes at the deadline.
            mHandler.postDelayed(this, Math.min(left, mInterval));
        }
    };

    public AdvancedCountdownTimer(long millisInFuture, long countDownInterval) {
        // At least 1 ms, so the percent division never divides by zero.
        mTotal = Math.max(1, millisInFuture);
        mInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished, int percent);

    public abstract void onFinish();

    public abstract void onCancel();

    public final AdvancedCountdownTimer start() {
        mHandler.removeCallbacks(mTick);
        mLeftWhenPaused = -1;
        mStopTime = SystemClock.elapsedRealtime() + mTotal;
        mHandler.post(mTick);
        return this;
    }

    public final void pause() {
        if (mLeftWhenPaused >= 0) return;
        mHandler.removeCallbacks(mTick);
        mLeftWhenPaused = Math.max(0, mStopTime - SystemClock.elapsedRealtime());
    }

    public final void resume() {
        if (mLeftWhenPaused < 0) return;
        mStopTime = SystemClock.elapsedRealtime() + mLeftWhenPaused;
        mLeftWhenPaused = -1;
        mHandler.post(mTick);
    }

    public final void cancel() {
        // onCancel runs even when the timer never started or has already finished.
        mHandler.removeCallbacks(mTick);
        onCancel();
    }
}
