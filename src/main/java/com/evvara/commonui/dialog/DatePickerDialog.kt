package com.evvara.commonui.dialog

import android.content.Context
import java.util.Calendar

/** Date picker opened on a time in seconds; hands back the start of the picked day in seconds. */
class DatePickerDialog(context: Context, time: Long, onPick: (Long) -> Unit) :
    android.app.DatePickerDialog(context, null, 2000, 0, 1) {
    init {
        val c = Calendar.getInstance().apply { timeInMillis = time * 1000 }
        updateDate(c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
        setOnDateSetListener { _, y, m, d ->
            c.set(y, m, d, 0, 0, 0)
            onPick(c.timeInMillis / 1000)
        }
    }
}
