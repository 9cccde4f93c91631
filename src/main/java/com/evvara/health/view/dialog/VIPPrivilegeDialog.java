/*
 * Builds a plain alert whose title, text and button label come from string resources; its single
 * positive button only dismisses it.
 */
package com.evvara.health.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.evvara.health.R;

/** Tells a non-member that the member price needs a membership. */
public class VIPPrivilegeDialog extends AlertDialog {

    public VIPPrivilegeDialog(Context context) {
        super(context);
        setTitle(context.getString(R.string.guard_buy_vip));
        setMessage(context.getString(R.string.guard_vip_only));
        setButton(BUTTON_POSITIVE, context.getString(R.string.dialog_queding), (d, w) -> dismiss());
    }
}
