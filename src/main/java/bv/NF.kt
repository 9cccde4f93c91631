/*
 * A bottom dialog with a wheel picker that opens at itemPos (default 1). OK passes the picker's
 * current position to the dialog listener and dismisses; Cancel only dismisses.
 */
package bv

import android.os.Bundle
import com.evvara.common.base.BaseBottomDialogFragment
import com.evvara.common.base.NoViewModel
import com.hh.hre.thh.databinding.DialogBotDurationSelectBinding

class NF(var itemPos: Int = 1) :
    BaseBottomDialogFragment<NoViewModel, DialogBotDurationSelectBinding>() {

    override fun initViews(savedInstanceState: Bundle?) {
        mBinding.apply {
            btnCancel.setOnClickListener {
                dismiss()
            }
            btnOK.setOnClickListener {
                // With no listener set, the safe call skips the callback and the dialog still
                // closes.
                mDialogListener?.onConfirmClickListener(wheelPicker.currentItemPosition)
                dismiss()
            }
            wheelPicker.setSelectedItemPosition(itemPos, false)
        }
    }
}
