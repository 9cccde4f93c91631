package com.evvara.health.view.dialog;

import android.content.Context;

import com.evvara.common.network.entity.device.DialModel;
import com.evvara.commonui.dialog.BaseDialog;
import com.evvara.health.R;
import com.hh.hts.databinding.DialogPayTypeBinding;

/**
 * Asks how to pay for a dial (or a package): Alipay, WeChat Pay, PayPal or a redemption code.
 */
public class PayTypeDialog extends BaseDialog<DialogPayTypeBinding> {

    /** Told which way was chosen, with the dial being paid for (null when paying for something else). */
    public interface OnPayTypeDialogCallBack {
        void aliPay(DialModel dialModel);

        void weChatPay(DialModel dialModel);

        void paypal(DialModel dialModel);

        void redemptionCode(DialModel dialModel);
    }

    public PayTypeDialog(Context context, DialModel dialModel, OnPayTypeDialogCallBack callBack) {
        super(context, R.style.BaseDialog);
        mBinding.tvAli.setOnClickListener(v -> {
            dismiss();
            callBack.aliPay(dialModel);
        });
        mBinding.tvWeChat.setOnClickListener(v -> {
            dismiss();
            callBack.weChatPay(dialModel);
        });
        mBinding.tvPaypal.setOnClickListener(v -> {
            dismiss();
            callBack.paypal(dialModel);
        });
        mBinding.tvCode.setOnClickListener(v -> {
            dismiss();
            callBack.redemptionCode(dialModel);
        });
        mBinding.tvCancel.setOnClickListener(v -> dismiss());
    }

    public static void showPayTypeDialog(Context context, DialModel dialModel, OnPayTypeDialogCallBack callBack) {
        new PayTypeDialog(context, dialModel, callBack).show();
    }
}
