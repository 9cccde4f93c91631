/*
 * Builds a two-item list dialog and turns the tapped position into a listener call; nothing is
 * kept once the dialog shows.
 */
package com.evvara.health.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.evvara.common.utils.StringUtils;
import com.evvara.health.R;

/** The member page's menu: edit the member, delete the member. */
public class FriendSingleUserMeanDialog {

    public static void showMenuDialog(Context context, OnItemClickListener listener) {
        String[] items = {StringUtils.getString(R.string.ke_21_8_25_8), StringUtils.getString(R.string.ke_21_8_25_5)};
        new AlertDialog.Builder(context).setItems(items, (dialog, which) -> {
            // Every position other than 0 goes to delete, so the array order must stay edit first,
            // delete second.
            if (which == 0) listener.onEditUser();
            else listener.onDeleteMember();
        }).show();
    }

    public interface OnItemClickListener {
        void onEditUser();

        void onDeleteMember();
    }
}
