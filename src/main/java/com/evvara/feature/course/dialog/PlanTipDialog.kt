package com.evvara.feature.course.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A confirmation: message with a cancel and a confirm button; confirm calls back onSure. */
class PlanTipDialog(
    private val context: Context,
    private val message: String,
    private val cancel: String,
    private val sure: String,
    private val callBack: OnPlanTipCallBack
) {
    fun show() {
        AlertDialog.Builder(context).setMessage(message).setNegativeButton(cancel, null)
            .setPositiveButton(sure) { _, _ -> callBack.onSure() }.show()
    }

    interface OnPlanTipCallBack {
        fun onSure()
    }
}
