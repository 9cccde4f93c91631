/*
 * Keeps the context and callback given at construction and builds a four-item list dialog on each
 * showMenuDialog call. Each tap routes its position to one callback method. The dialog is returned
 * so the caller can dismiss it later.
 */
package com.evvara.health.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.evvara.common.utils.StringUtils;
import com.evvara.health.R;

/** The friends home's More menu: member management (marked when requests wait), add member, my card, about. */
public class FriendsHomeMenuDialog {
    private final Context context;
    private final OnFriendsHomeMenuDialogCallBack callBack;

    public FriendsHomeMenuDialog(Context context, OnFriendsHomeMenuDialogCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public AlertDialog showMenuDialog(boolean isHaveNewFriend) {
        // The marker is appended to the label text itself; with isHaveNewFriend true the first
        // item reads the management string followed by a space and a dot.
        String management = StringUtils.getString(R.string.ke_21_8_11_2) + (isHaveNewFriend ? " •" : "");
        String[] items = {management, StringUtils.getString(R.string.ke_21_8_12_1),
                StringUtils.getString(R.string.qr_wodeerweima), StringUtils.getString(R.string.ke_21_8_11_3)};
        return new AlertDialog.Builder(context).setItems(items, (dialog, which) -> {
            // Positions follow the array order, and any position past 2 goes to about.
            if (which == 0) callBack.onClickMemberManagement();
            else if (which == 1) callBack.onClickAddNewMember();
            else if (which == 2) callBack.onClickMyCard();
            else callBack.onClickAbout();
        }).show();
    }

    public interface OnFriendsHomeMenuDialogCallBack {
        void onClickMemberManagement();

        void onClickAddNewMember();

        void onClickMyCard();

        void onClickAbout();
    }
}
