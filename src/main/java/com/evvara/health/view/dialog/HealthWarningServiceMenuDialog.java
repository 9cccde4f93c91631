/*
 * Builds a three-item list whose first label and action both depend on the service state, and
 * routes taps to the callback; nothing is kept after showing.
 */
package com.evvara.health.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.evvara.common.utils.StringUtils;
import com.evvara.health.R;

/** The guardian service's menu: open or close the service (by its state), change the emergency contact, about. */
public class HealthWarningServiceMenuDialog {

    public static void showMenuDialog(Context context, int state, OnHealthWarningServiceDialogCallBack callBack) {
        // Only state 1 counts as running and shows the close label; every other value shows open.
        String[] items = {StringUtils.getString(state == 1 ? R.string.guard_close : R.string.guard_open),
                StringUtils.getString(R.string.guard_contact), StringUtils.getString(R.string.guard_about)};
        new AlertDialog.Builder(context).setItems(items, (dialog, which) -> {
            if (which == 0) {
                // The state is tested again here so the first item's action matches the label it
                // showed.
                if (state == 1) callBack.onClickCloseService();
                else callBack.onClickOpenService();
            } else if (which == 1) callBack.onClickModifyContact();
            else callBack.onClickAboutService();
        }).show();
    }

    public interface OnHealthWarningServiceDialogCallBack {
        void onClickModifyContact();

        void onClickAboutService();

        void onClickCloseService();

        void onClickOpenService();
    }
}
