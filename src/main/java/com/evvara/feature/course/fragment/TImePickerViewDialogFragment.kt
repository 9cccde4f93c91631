package com.evvara.feature.course.fragment

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import androidx.core.os.bundleOf
import com.evvara.common.base.BaseDialogFragment
import java.util.Locale

/** Picks a reminder time; confirm hands "HH:mm" to the listener. time is the "HH:mm" shown first. */
class TImePickerViewDialogFragment() : BaseDialogFragment() {

    /** time is kept in the arguments, so the dialog can be restored. */
    constructor(time: String) : this() {
        arguments = bundleOf("time" to time)
    }

    private val time get() = requireArguments().getString("time").orEmpty()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val parts = time.split(":")
        val hour = parts.getOrNull(0)?.toIntOrNull() ?: 18
        val minute = parts.getOrNull(1)?.toIntOrNull() ?: 0
        return TimePickerDialog(requireContext(), { _, h, m ->
            mDialogListener?.onConfirmClickListener(String.format(Locale.ENGLISH, "%02d:%02d", h, m))
        }, hour, minute, true)
    }
}
