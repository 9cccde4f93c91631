/*
 * Shows a bottom tip dialog that can't be cancelled and has one confirm button. That button calls
 * the caller's click listener and then dismisses.
 */
package com.evvara.feature.device.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import com.evvara.commonui.dialog.BaseDialog
import com.hh.hre.che.R
import com.hh.hre.che.databinding.DialogWearTipBinding

class WearTipDialog(context: Context, val click: View.OnClickListener) :
    BaseDialog<DialogWearTipBinding>(
        context,
        R.style.BaseDialog
    ) {

    override fun initViews() {
        super.initViews()
        // Back presses and outside touches are ignored, so the confirm button is the only way to
        // close the dialog.
        setCancelable(false)
        mBinding.btnConfirm.setOnClickListener {
            // Runs before dismiss and passes the confirm button as the view.
            click.onClick(it)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialogWindow = window!!
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.setWindowAnimations(R.style.bottom_int_out_dialog_style)
        val metrics = DisplayMetrics()
        dialogWindow.windowManager.defaultDisplay.getMetrics(metrics)
        // Sets the width to the full display width and keeps the height from the current window
        // attributes.
        dialogWindow.setLayout(metrics.widthPixels, dialogWindow.attributes.height)
        dialogWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
    }

}
