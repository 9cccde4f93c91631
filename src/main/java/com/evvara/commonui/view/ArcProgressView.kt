/*
 * Draws a light-grey full ring, then an orange arc starting at the top whose sweep grows 3.6
 * degrees per progress point. setProgressA clamps the value and asks for a redraw.
 */
package com.evvara.commonui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring that fills clockwise with the progress, 0 to 100. */
class ArcProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var progress = 0
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8 * resources.displayMetrics.density
    }

    @JvmOverloads
    fun setProgressA(value: Int, animate: Boolean = false) {
        // Out-of-range values are clamped: 150 becomes 100 and −5 becomes 0.
        progress = value.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The box is inset by half the stroke width so the stroke stays inside the view's bounds.
        val inset = paint.strokeWidth / 2
        val box = RectF(inset, inset, width - inset, height - inset)
        paint.color = Color.LTGRAY
        canvas.drawArc(box, 0f, 360f, false, paint)
        paint.color = Color.rgb(0xFF, 0x73, 0)
        // −90 degrees is twelve o'clock. Progress 25 sweeps 90 degrees, to three o'clock.
        canvas.drawArc(box, -90f, progress * 3.6f, false, paint)
    }
}
