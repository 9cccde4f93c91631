package com.evvara.commonui.dialog

import android.content.Context
import android.view.View
import com.hh.uhi.R
import com.hh.uhi.databinding.DialogLoadingBinding

/** Progress dialog with an optional message; one at a time through [showLoading] and [dismissLoading]. */
class LoadingDialog(context: Context, msg: String?) : BaseDialog<DialogLoadingBinding>(context, R.style.BaseDialog) {

    init {
        setCanceledOnTouchOutside(false)
        mBinding.tvMsg.text = msg
        mBinding.tvMsg.visibility = if (msg.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        private var dialog: LoadingDialog? = null

        @JvmStatic
        @JvmOverloads
        fun showLoading(context: Context, msg: String? = null) {
            dismissLoading()
            dialog = LoadingDialog(context, msg).apply { show() }
        }

        @JvmStatic
        fun dismissLoading() {
            runCatching { dialog?.takeIf { it.isShowing }?.dismiss() }
            dialog = null
        }
    }
}
