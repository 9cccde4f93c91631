package com.evvara.commonui.dialog

import android.content.Context
import java.util.Calendar

/** 24-hour time picker opened on a time in seconds; hands back that day at the picked hour and minute, in seconds. */
class TimePickerDialog(context: Context, time: Long, onPick: (Long) -> Unit) :
    android.app.TimePickerDialog(context, { _, h, m -> onPick(at(time, h, m)) }, at(time)[Calendar.HOUR_OF_DAY], at(time)[Calendar.MINUTE], true) {
    private companion object {
        fun at(time: Long): Calendar = Calendar.getInstance().apply { timeInMillis = time * 1000 }
        fun at(time: Long, h: Int, m: Int) = at(time).apply { set(Calendar.HOUR_OF_DAY, h); set(Calendar.MINUTE, m); set(Calendar.SECOND, 0) }.timeInMillis / 1000
    }
}
