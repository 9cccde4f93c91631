/*
 * Draws one line chart over caller-set x and value ranges, with text labels on both axes and an
 * optional drawable clipped to the area under the line. The setters store values or list copies
 * and redraw. px and py map data into the view with a fixed 60 px margin on every side.
 */
package bf

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.data.Entry

/** A workout line chart: values over x (seconds), filled below the line, with x and y scale labels. */
class FQ @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * Without text, the label shows the value cut to an integer, so 12.7 shows as 12.
     */
    data class SportScaleLabel(val value: Float, val text: String = value.toInt().toString())

    private var x0 = 0f
    private var x1 = 1f
    private var y0 = 0f
    private var y1 = 1f
    private var fill: Drawable? = null
    private var xLabels: List<SportScaleLabel> = emptyList()
    private var yLabels: List<SportScaleLabel> = emptyList()
    private var data: List<Entry> = emptyList()
    private val line = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 4f }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; textSize = 24f }
    private val pad = 60f

    /**
     * An end not above start becomes start + 1, so px never divides by zero; setValueRange does
     * the same for py.
     */
    fun setXRange(start: Float, end: Float) { x0 = start; x1 = if (end > start) end else start + 1; invalidate() }
    fun setValueRange(min: Float, max: Float) { y0 = min; y1 = if (max > min) max else min + 1; invalidate() }
    fun setFillDrawable(d: Drawable?) { fill = d; invalidate() }
    fun setXLabels(labels: List<SportScaleLabel>) { xLabels = labels.toList(); invalidate() }
    fun setYLabels(labels: List<SportScaleLabel>) { yLabels = labels.toList(); invalidate() }
    fun setData(list: List<Entry>, color: Int) { data = list.toList(); line.color = color; invalidate() }

    private fun px(x: Float) = pad + (x - x0) / (x1 - x0) * (width - 2 * pad)
    /**
     * y is inverted, so y0 maps to the bottom margin and y1 to the top margin. Values outside the
     * range are not clamped.
     */
    private fun py(y: Float) = height - pad - (y - y0) / (y1 - y0) * (height - 2 * pad)

    override fun onDraw(canvas: Canvas) {
        // Y labels start at the left edge with their baseline at the value's height; x labels sit
        // inside the bottom margin.
        yLabels.forEach { canvas.drawText(it.text, 0f, py(it.value), text) }
        xLabels.forEach { canvas.drawText(it.text, px(it.value), height - pad / 3, text) }
        if (data.isEmpty()) return
        val path = Path().apply { data.forEachIndexed { i, e -> if (i == 0) moveTo(px(e.x), py(e.y)) else lineTo(px(e.x), py(e.y)) } }
        fill?.let {
            canvas.save()
            // The clip closes the line down to y0 at the last and first points; the drawable
            // covers the whole view but shows only inside the clip.
            canvas.clipPath(Path(path).apply { lineTo(px(data.last().x), py(y0)); lineTo(px(data.first().x), py(y0)); close() })
            it.setBounds(0, 0, width, height)
            it.draw(canvas)
            canvas.restore()
        }
        canvas.drawPath(path, line)
    }
}
