package bo

import android.os.Bundle
import com.evvara.common.base.BaseBottomDialogFragment
import com.evvara.common.base.NoViewModel
import com.evvara.commponent.module.pay.PayWayEnum
import com.hh.hre.thh.databinding.DialogBotPayWaySelectBinding

/**
 * Bottom sheet for choosing a payment method. Each of the three options sends its PayWayEnum to
 * the optional dialog listener and then closes the sheet.
 */
class MS : BaseBottomDialogFragment<NoViewModel, DialogBotPayWaySelectBinding>() {

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        mBinding.llAlipay.setOnClickListener {
            // With no listener set, the sheet just closes.
            mDialogListener?.onConfirmClickListener(PayWayEnum.ALI)
            dismiss()
        }
        mBinding.llWeChat.setOnClickListener {
            mDialogListener?.onConfirmClickListener(PayWayEnum.WECAHT)
            dismiss()
        }
        mBinding.llPaypal.setOnClickListener {
            mDialogListener?.onConfirmClickListener(PayWayEnum.PAYPAL)
            dismiss()
        }
        // Cancel closes the sheet without calling the listener.
        mBinding.btnCancel.setOnClickListener {
            dismiss()
        }
    }
}
