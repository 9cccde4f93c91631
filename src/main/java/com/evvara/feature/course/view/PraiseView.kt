package com.evvara.feature.course.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The course praise toggle: shows the praise count, selected while the user praises the course. */
class PraiseView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    var isPriseOn = false
        private set
    private var count = 0

    fun initData(on: Boolean, num: Int) {
        isPriseOn = on
        count = num
        show()
    }

    /** Flips the praise state and moves the count by one. */
    fun priseChange() = initData(!isPriseOn, if (isPriseOn) count - 1 else count + 1)

    private fun show() {
        isSelected = isPriseOn
        text = count.toString()
    }
}
