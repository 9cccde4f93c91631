/*
 * Shows a full-width menu anchored to the top of the screen with two entries, member management
 * and my card; each entry calls the callback and then closes the menu. A static instance, used
 * only inside synchronized static methods, keeps at most one menu open: showing a new menu first
 * dismisses the old one. Dismissing always clears the reference, even when dismiss throws.
 */
package com.evvara.health.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;

import com.evvara.common.utils.StringUtils;
import com.evvara.commonui.dialog.BaseDialog;
import com.evvara.health.R;
import com.hh.hts.databinding.DialogAddnewmembermenuBinding;

public class AddNewMemberMenuDialog extends BaseDialog<DialogAddnewmembermenuBinding> {

    public AddNewMemberMenuDialog(Context context, OnFriendsHomeMenuDialogCallBack callBack) {
        super(context, R.style.BaseDialog2);
        mBinding.tv1.setText(StringUtils.getString(R.string.ke_21_8_11_2));
        mBinding.tv3.setText(StringUtils.getString(R.string.qr_wodeerweima));
        // Tapping the root layout closes the menu without calling the callback.
        mBinding.rlMain.setOnClickListener(view -> dismissMenuDialog());
        mBinding.llMemberManagement.setOnClickListener(view -> {
            // The callback runs before the static dismiss, while this menu is still the stored
            // instance.
            callBack.onClickMemberManagement();
            dismissMenuDialog();
        });
        mBinding.llMyCard.setOnClickListener(view -> {
            callBack.onClickMyCard();
            dismissMenuDialog();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 设置布局位置
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        DisplayMetrics disMetrics = new DisplayMetrics();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getMetrics(disMetrics);
        // Width becomes the full display width in pixels, while height keeps the value already in
        // the window attributes.
        window.setLayout(disMetrics.widthPixels, window.getAttributes().height);
        // 消除边框
        window.setBackgroundDrawable(new ColorDrawable(0));

    }

    /**
     * Holds the one open menu, or null; it is read and written only by the two synchronized
     * methods below.
     */
    private static AddNewMemberMenuDialog instance = null;

    public static synchronized void showMenuDialog(Context context, OnFriendsHomeMenuDialogCallBack callBack) {
        dismissMenuDialog();
        instance = new AddNewMemberMenuDialog(context, callBack);
        instance.show();
    }

    public static synchronized void dismissMenuDialog() {
        // Any exception from dismiss is ignored, and finally still clears the reference so the
        // next show starts fresh.
        try {
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
            }
        } catch (Exception e) {
        } finally {
            instance = null;
        }
    }


    public interface OnFriendsHomeMenuDialogCallBack {
        void onClickMemberManagement();
        void onClickMyCard();


    }
}
