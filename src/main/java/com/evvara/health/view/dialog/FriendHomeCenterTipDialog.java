package com.evvara.health.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** A centred tip of the friends home: title, text and one button that closes it. */
public class FriendHomeCenterTipDialog extends AlertDialog {

    public FriendHomeCenterTipDialog(Context context, String title, String content, String confirm) {
        super(context);
        setTitle(title);
        setMessage(content);
        setButton(BUTTON_POSITIVE, confirm, (dialog, which) -> dismiss());
    }
}
