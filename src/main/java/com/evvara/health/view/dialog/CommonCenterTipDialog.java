/*
 * Shows a centered, full-width tip dialog with an optional title, a message, and one or two
 * buttons labelled from the menu array. The constructor stores the texts, fills the views and
 * attaches both button listeners. The callback is read only when a button is clicked, so
 * setCallBack must be called before the user can tap one. Each button dismisses the dialog first:
 * left then calls onRed, and right then calls onGreen.
 */
package com.evvara.health.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.evvara.commonui.dialog.BaseDialog;
import com.evvara.health.R;
import com.hh.uhi.databinding.DialogCommonBottomTipBinding;

public class CommonCenterTipDialog extends BaseDialog<DialogCommonBottomTipBinding> {

    private String title;
    private String tip;
    private String[] menu;

    public CommonCenterTipDialog(Context context, String title, String tip, String[] menu) {
        super(context, R.style.BaseDialog);
        initData(title, tip, menu);
    }


    private void initData(String title, String tip, String[] menu) {
        // A tap outside the dialog closes it without calling either callback method.
        setCanceledOnTouchOutside(true);
        this.title = title;
        this.tip = tip;
        this.menu = menu;
        initViews();
        initListener();
    }

    @Override
    public void initViews() {
        mBinding.tvContent.setText(tip);
        // A null or empty title hides the title view completely.
        if (!TextUtils.isEmpty(title)) {
            mBinding.tvTitle.setVisibility(View.VISIBLE);
            mBinding.tvTitle.setText(title);

        } else {
            mBinding.tvTitle.setVisibility(View.GONE);
        }
        // One entry labels only the right button and hides the left one; two entries label left
        // then right. Null or any other length keeps the layout's own texts and visibility.
        if (menu != null) {
            if (menu.length == 1) {
                mBinding.btnRight.setText(menu[0]);
                mBinding.btnLeft.setVisibility(View.GONE);
                return;
            }
            if (menu.length == 2) {
                mBinding.btnLeft.setText(menu[0]);
                mBinding.btnRight.setText(menu[1]);
                mBinding.btnLeft.setVisibility(View.VISIBLE);
                mBinding.btnRight.setVisibility(View.VISIBLE);
                return;
            }
        }
    }


    protected void initListener() {

        mBinding.btnLeft.setOnClickListener(view -> {
            dismiss();
            callBack.onRed();
        });

        mBinding.btnRight.setOnClickListener(view -> {
            dismiss();
            callBack.onGreen();
        });
    }

    /**
     * Stays null until setCallBack is called.
     */
    private OnCommonBottomTipDialogCallBack callBack;

    public void setCallBack(OnCommonBottomTipDialogCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 设置布局位置
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Applies the show and hide animation style to this window.
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
        DisplayMetrics disMetrics = new DisplayMetrics();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getMetrics(disMetrics);
        // Width becomes the full display width in pixels; height keeps its current attribute
        // value.
        window.setLayout(disMetrics.widthPixels, window.getAttributes().height);
        // 消除边框
        window.setBackgroundDrawable(new ColorDrawable(0));

    }

    public interface OnCommonBottomTipDialogCallBack {
        void onRed();

        void onGreen();
    }


}
