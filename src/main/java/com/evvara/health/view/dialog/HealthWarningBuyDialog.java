/*
 * Keeps the open purchase dialog in a static field. Each show first dismisses and clears the
 * previous one, then builds a dialog with a title, a package line and three buttons. Each button
 * reports its choice through the callback.
 */
package com.evvara.health.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.evvara.common.network.entity.healthwarning.GuardianPackagePriceModel;
import com.evvara.health.R;

/** Buying more guardian alerts: the package with a member-price and a normal-price button; one on screen at a time. */
public class HealthWarningBuyDialog {
    /**
     * Shared by all callers; null before the first show and after dismissMenuDialog.
     */
    private static AlertDialog instance;

    public static synchronized void showHealthWarningBuyDialog(Context context, GuardianPackagePriceModel model, OnHealthWarningBuyDialogCallBack callBack) {
        dismissMenuDialog();
        instance = new AlertDialog.Builder(context)
                .setTitle(model.getName())
                .setMessage(context.getString(R.string.guard_package, model.getTimes(), model.getPrice()))
                .setPositiveButton(R.string.guard_buy_vip, (d, w) -> callBack.onClickVIPToBuyIt())
                .setNeutralButton(R.string.guard_buy, (d, w) -> callBack.onClickGeneralToBuyIt())
                .setNegativeButton(R.string.qinyou_quxiao, (d, w) -> callBack.onClickCloseDialog())
                .show();
    }

    public static synchronized void dismissMenuDialog() {
        if (instance != null && instance.isShowing()) instance.dismiss();
        instance = null;
    }

    public interface OnHealthWarningBuyDialogCallBack {
        void onClickCloseDialog();

        void onClickVIPToBuyIt();

        void onClickGeneralToBuyIt();
    }
}
