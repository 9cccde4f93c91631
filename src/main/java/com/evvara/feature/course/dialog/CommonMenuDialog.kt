/*
 * Shows a list dialog in which each name gets the icon at the same index before its text, and the
 * picked index goes to onSelect.
 */
package com.evvara.feature.course.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/** A menu of entries with icons; the tapped entry's position goes to onSelect. */
class CommonMenuDialog(
    private val context: Context,
    private val names: Array<String>,
    private val icons: IntArray,
    private val onSelect: (Int) -> Unit
) {
    fun showMenuDialog() {
        val adapter = object : ArrayAdapter<String>(context, android.R.layout.select_dialog_item, names) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                (super.getView(position, convertView, parent) as TextView).apply {
                    // A position with no icon falls back to 0, which shows no drawable.
                    setCompoundDrawablesRelativeWithIntrinsicBounds(icons.getOrElse(position) { 0 }, 0, 0, 0)
                    // The padding is in pixels, not dp.
                    compoundDrawablePadding = 24
                }
        }
        AlertDialog.Builder(context).setAdapter(adapter) { _, which -> onSelect(which) }.show()
    }
}
