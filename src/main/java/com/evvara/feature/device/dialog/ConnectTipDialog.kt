/*
 * Shows a tip dialog at the bottom of the screen whose single confirm button only dismisses it.
 * The base dialog provides mBinding before initViews runs.
 */
package com.evvara.feature.device.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import com.evvara.commonui.dialog.BaseDialog
import com.hh.hre.che.R
import com.hh.hre.che.databinding.DialogConnectTipBinding

class ConnectTipDialog(context: Context) :
    BaseDialog<DialogConnectTipBinding>(
        context,
        R.style.BaseDialog
    ) {

    override fun initViews() {
        super.initViews()

        mBinding.btnConfirm.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // The !! throws if the dialog has no window. The window settings below are applied again
        // each time onStart runs.
        val dialogWindow = window!!
        // 设置 dialog 的位置
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.setWindowAnimations(R.style.bottom_int_out_dialog_style)
        val metrics = DisplayMetrics()
        dialogWindow.windowManager.defaultDisplay.getMetrics(metrics)
        // Sets the width to the full display width and keeps the current height. The transparent
        // background leaves only the layout's own drawing visible.
        dialogWindow.setLayout(metrics.widthPixels, dialogWindow.attributes.height)
        dialogWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
    }

}
