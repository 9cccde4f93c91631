package com.evvara.commonui.dialog

import android.app.AlertDialog
import android.content.Context
import android.widget.NumberPicker

/** Picks one of the given numeric values (shown with a unit), starting at the current one; OK hands it on. */
object SetHrDialog {
    fun show(context: Context, values: Array<String>, unit: String, current: Int, onPicked: (Int) -> Unit): AlertDialog {
        val picker = NumberPicker(context).apply {
            minValue = 0
            maxValue = values.size - 1
            displayedValues = values.map { "$it $unit" }.toTypedArray()
            value = values.indexOf(current.toString()).coerceAtLeast(0)
        }
        return AlertDialog.Builder(context).setView(picker)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> onPicked(values[picker.value].toInt()) }
            .show()
    }
}
