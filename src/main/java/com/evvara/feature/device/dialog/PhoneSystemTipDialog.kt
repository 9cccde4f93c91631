/*
 * Shows a bottom dialog that can't be cancelled, with a settings button and a complete-settings
 * button. Both buttons forward to the same click listener and then dismiss. The listener tells the
 * two apart by the view it receives.
 */
package com.evvara.feature.device.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import com.evvara.commonui.dialog.BaseDialog
import com.hh.hre.che.R
import com.hh.hre.che.databinding.DialogPhoneSystemTipBinding

class PhoneSystemTipDialog(context: Context, val click: View.OnClickListener) :
    BaseDialog<DialogPhoneSystemTipBinding>(
        context,
        R.style.BaseDialog
    ) {

    override fun initViews() {
        // Once cancelling is turned off, the dialog closes only through one of the two buttons.
        setCancelable(false)
        mBinding.btSetting.setOnClickListener {
            // Passes the settings button itself as the view, so the listener can check which
            // button was pressed.
            click.onClick(it)
            dismiss()
        }
        mBinding.btCompleteSetting.setOnClickListener {
            // Runs the same listener as the settings button, but with this button as the view.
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
        // Sets the width to the full display width and keeps the existing height. The background
        // is made transparent.
        dialogWindow.setLayout(metrics.widthPixels, dialogWindow.attributes.height)
        dialogWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
    }

}
