/*
 * Shows a bottom-anchored, full-width dialog that lists the given step sources. It also has an
 * underlined text link that opens an in-app web page about inaccurate step counts, and a confirm
 * button. Both the link and the button dismiss the dialog.
 */
package com.evvara.health.view.dialog

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Window
import com.evvara.common.network.UrlConstants
import com.evvara.commonui.dialog.BaseDialog
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.h5.H5Config
import com.evvara.feature.health.adapter.StepSourceAdapter
import com.evvara.feature.health.bean.StepSourceBean
import com.evvara.health.R
import com.hh.hts.databinding.DialogStepSourceTipBinding

class StepSourceTipDialog(context: Context, private val stepSourceList: List<StepSourceBean>) :
    BaseDialog<DialogStepSourceTipBinding>(context, R.style.BaseDialog) {

    override fun initViews() {
        super.initViews()
        // Back cannot dismiss it, so the confirm button or the link must be used.
        setCancelable(false)
        mBinding.btnConfirm.setOnClickListener { this.dismiss() }
        // Assigning flags replaces any existing paint flags with the underline flag alone.
        mBinding.desc.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        val adapter = StepSourceAdapter()
        mBinding.recyclerView.adapter = adapter
        adapter.setList(stepSourceList)

        mBinding.desc.setOnClickListener {
            ServiceManager.getH5Service().open(
                context, H5Config.Builder()
                    .setTitle(context.getString(R.string.step))
                    .setUrl(UrlConstants.INACCURATE_STEP_URL)
                    .build()
            )
            // Dismissed right after the web page is requested, so the dialog does not stay beneath
            // it.
            dismiss()
        }


    }

    override fun onStart() {
        super.onStart()
        // The window exists once the dialog is started, which is why it is configured here and not
        // in initViews.
        val window: Window = this.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style)
        val dm = DisplayMetrics()
        window.windowManager.defaultDisplay.getMetrics(dm)
        // Width is the full screen width in pixels, and the height already set in the window
        // attributes is kept.
        window.setLayout(dm.widthPixels, window.attributes.height)
        // Color 0 is fully transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(ColorDrawable(0))
    }


}
