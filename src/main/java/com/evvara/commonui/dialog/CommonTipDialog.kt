package com.evvara.commonui.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.hh.uhi.R
import com.hh.uhi.databinding.DialogCommonBottomTipBinding

/** Centred tip with an optional title, a message and one or two buttons (left fails, right succeeds). */
open class CommonTipDialog(context: Context, title: String?, content: String?, buttons: Array<String>?) :
    BaseDialog<DialogCommonBottomTipBinding>(context, R.style.BaseDialog) {

    private var callBack: OnCommonTipDialogCallBack? = null
    protected open val gravity = Gravity.CENTER

    init {
        mBinding.tvTitle.text = title
        mBinding.tvTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        mBinding.tvContent.text = content
        if (!buttons.isNullOrEmpty()) {
            mBinding.btnRight.text = buttons.last()
            mBinding.btnLeft.text = buttons.first()
            mBinding.btnLeft.visibility = if (buttons.size > 1) View.VISIBLE else View.GONE
        }
        mBinding.btnLeft.setOnClickListener { dismiss(); callBack?.onFail() }
        mBinding.btnRight.setOnClickListener { dismiss(); callBack?.onSuccess() }
    }

    fun setCallBack(callBack: OnCommonTipDialogCallBack?) {
        this.callBack = callBack
    }

    override fun onStart() {
        super.onStart()
        window?.setGravity(gravity)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    interface OnCommonTipDialogCallBack {
        fun onSuccess()
        fun onFail()
    }

    companion object {
        /** Tells the user a permission was denied and offers the app's system settings; [callback] runs when closed by a button. */
        @JvmStatic
        fun showPermissionsTip(context: Context, callback: (() -> Unit)?) {
            val dialog = CommonTipDialog(
                context, context.getString(R.string.commonui_permission_title),
                context.getString(R.string.commonui_permission_content),
                arrayOf(context.getString(R.string.dialog_quxiao), context.getString(R.string.btn_setting))
            )
            dialog.setCallBack(object : OnCommonTipDialogCallBack {
                override fun onSuccess() {
                    context.startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                    callback?.invoke()
                }

                override fun onFail() {
                    callback?.invoke()
                }
            })
            dialog.show()
        }
    }
}
