/*
 * Draws a gray full ring, then an orange arc from the top sweeping clockwise by progress;
 * setProgressA clamps to 0-100 and redraws.
 */
package l

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring filled clockwise to a percentage (0-100). */
class CircleProgress(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var progress = 0
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 16f }

    fun setProgressA(value: Int, animate: Boolean) {
        progress = value.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Insetting by half the 16 px stroke keeps the ring inside the view.
        val r = RectF(8f, 8f, width - 8f, height - 8f)
        paint.color = Color.LTGRAY
        canvas.drawArc(r, 0f, 360f, false, paint)
        paint.color = Color.rgb(0xFF, 0x73, 0)
        // Each percent is 3.6 degrees, so 25 sweeps 90 degrees from the top.
        canvas.drawArc(r, -90f, progress * 3.6f, false, paint)
    }
}
