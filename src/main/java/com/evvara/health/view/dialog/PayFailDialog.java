package com.evvara.health.view.dialog;

import android.app.Activity;

import com.evvara.commonui.dialog.BaseDialog;
import com.evvara.health.R;
import com.hh.hts.databinding.DialogPayFailBinding;

/**
 * Tells the user a payment failed; offers to look at the orders.
 */
public class PayFailDialog extends BaseDialog<DialogPayFailBinding> {

    /** Told when the user wants to see the orders. */
    public interface OnPayFailCallBack {
        void toSeeOrder(Activity activity);
    }

    public PayFailDialog(Activity activity, OnPayFailCallBack callBack) {
        super(activity, R.style.BaseDialog);
        mBinding.btnOrder.setOnClickListener(v -> {
            dismiss();
            callBack.toSeeOrder(activity);
        });
        mBinding.btnClose.setOnClickListener(v -> dismiss());
    }
}
