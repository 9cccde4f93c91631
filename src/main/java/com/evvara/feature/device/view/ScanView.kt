package com.evvara.feature.device.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/** Radar-style scan animation: rings with a sweep that turns between start() and stop(). */
class ScanView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var angle = 0f
    private val animator = ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 2000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener { angle = it.animatedValue as Float; invalidate() }
    }

    fun start() {
        if (!animator.isStarted) animator.start()
    }

    fun stop() = animator.cancel()

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        val r = minOf(cx, cy)
        paint.style = Paint.Style.STROKE
        paint.color = 0x401890FF
        for (i in 1..3) canvas.drawCircle(cx, cy, r * i / 3, paint)
        paint.style = Paint.Style.FILL
        paint.color = 0x551890FF
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, angle, 60f, true, paint)
    }
}
