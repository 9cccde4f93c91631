/*
 * A bottom dialog with two buttons. Each button passes null to the matching listener callback and
 * then closes the dialog. If no listener is set, a tap just closes it.
 */
package com.evvara.feature.health.fatigue.fragment

import android.os.Bundle
import com.evvara.common.base.BaseBottomDialogFragment
import com.evvara.common.base.NoViewModel
import com.hh.hre.thh.databinding.DialogBotAuditionEndBinding

class DialogBotAuditionEnd :
    BaseBottomDialogFragment<NoViewModel, DialogBotAuditionEndBinding>() {

    override fun initViews(savedInstanceState: Bundle?) {
        mBinding.apply {
            btnLeft.setOnClickListener {
                // The listener is called before dismiss, so its callback still runs while the
                // dialog is attached.
                mDialogListener?.onLeftClickListener(null)
                dismiss()
            }
            btnRight.setOnClickListener {
                mDialogListener?.onRightClickListener(null)
                dismiss()
            }
        }
    }
}
