/*
 * Shows a bottom tip dialog whose one confirm button only dismisses it and reports nothing back to
 * the caller.
 */
package com.evvara.feature.device.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import com.evvara.commonui.dialog.BaseDialog
import com.hh.hre.che.R
import com.hh.hre.che.databinding.DialogScanTipBinding

class ScanTipDialog(context: Context) :
    BaseDialog<DialogScanTipBinding>(
        context,
        R.style.BaseDialog
    ) {

    override fun initViews() {
        super.initViews()

        mBinding.btnConfirm.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The !! throws if the dialog has no window. This setup runs again every time the dialog
        // starts.
        val dialogWindow = window!!
        // 设置 dialog 的位置
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.setWindowAnimations(R.style.bottom_int_out_dialog_style)
        val metrics = DisplayMetrics()
        dialogWindow.windowManager.defaultDisplay.getMetrics(metrics)
        // Sets the width to the full display width and keeps the current height. The background is
        // made transparent.
        dialogWindow.setLayout(metrics.widthPixels, dialogWindow.attributes.height)
        dialogWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
    }

}
