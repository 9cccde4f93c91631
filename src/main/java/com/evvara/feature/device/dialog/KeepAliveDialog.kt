/*
 * Shows a bottom dialog that can't be cancelled, with confirm and cancel buttons. Confirm forwards
 * the click to the caller's confirmClick and then dismisses. Cancel only dismisses, so the caller
 * hears nothing.
 */
package com.evvara.feature.device.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import com.evvara.commonui.dialog.BaseDialog
import com.hh.hre.che.R
import com.hh.hre.che.databinding.DialogKeepAliveBinding

class KeepAliveDialog(
    context: Context,
    private val confirmClick: View.OnClickListener,
) :
    BaseDialog<DialogKeepAliveBinding>(
        context,
        R.style.BaseDialog
    ) {

    override fun initViews() {
        super.initViews()
        // Back presses and outside touches no longer close the dialog, so one of the two buttons
        // must end it.
        setCancelable(false)
        mBinding.btnConfirm.setOnClickListener {
            // The listener runs before dismiss and receives the confirm button as its view.
            confirmClick.onClick(it)
            dismiss()
        }
        mBinding.btnCancel.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        val dialogWindow = window!!
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.setWindowAnimations(R.style.bottom_int_out_dialog_style)
        val metrics = DisplayMetrics()
        dialogWindow.windowManager.defaultDisplay.getMetrics(metrics)
        // Sets the width to the full display width and keeps the current height from the window
        // attributes.
        dialogWindow.setLayout(metrics.widthPixels, dialogWindow.attributes.height)
        dialogWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
    }

}
