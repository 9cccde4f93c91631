package com.evvara.commonui.dialog

import android.content.Context
import android.view.Gravity
import com.hh.uhi.R

/** [CommonTipDialog] that slides in at the bottom of the screen. */
class CommonBottomTipDialog(context: Context, title: String?, content: String?, buttons: Array<String>?) :
    CommonTipDialog(context, title, content, buttons) {

    override val gravity = Gravity.BOTTOM

    override fun onStart() {
        super.onStart()
        window?.setWindowAnimations(R.style.bottom_int_out_dialog_style)
    }

    interface OnCommonBottomTipDialogCallBack : OnCommonTipDialogCallBack
}
