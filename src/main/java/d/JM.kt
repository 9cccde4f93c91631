/*
 * A FrameLayout that intercepts every touch event, so touches never reach its child views.
 */
package d

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class JM @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, style: Int = -1
) : FrameLayout(context, attrs, style) {
    override fun onInterceptTouchEvent(ev: MotionEvent?) = true
}
