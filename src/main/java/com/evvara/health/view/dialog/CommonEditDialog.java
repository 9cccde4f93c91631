/*
 * Shows a text-input dialog with an optional title, a hint and one or two buttons; on confirm it
 * passes the typed text to a callback. The two constructors differ only in the optional color
 * pair; both store the fields, then fill the views and attach the listeners. Each listener
 * dismisses first and then calls the callback only if one has been set, so the dialog also closes
 * when there is no callback.
 */
package com.evvara.health.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evvara.common.utils.StringUtils;
import com.evvara.commonui.dialog.BaseDialog;
import com.evvara.health.R;
import com.hh.hts.databinding.DialogCommonEditBinding;

public class CommonEditDialog extends BaseDialog<DialogCommonEditBinding> {

    private static CommonEditDialog instance;
    private String title;
    private String hint;
    private String[] menu;
    /**
     * An optional pair of color resource ids: index 0 colors cancel and index 1 colors confirm.
     */
    private int[] color = null;

    public CommonEditDialog(Context context, String title, String hint, String[] menu) {
        super(context, R.style.BaseDialog);
        initData(title, hint, menu, null);
    }

    public CommonEditDialog(Context context, String title, String hint, String[] menu, int[] color) {
        super(context, R.style.BaseDialog);
        initData(title, hint, menu, color);
    }


    private void initData(String title, String hint, String[] menu, int[] color) {
        setCanceledOnTouchOutside(true);
        this.title = title;
        this.hint = hint;
        this.menu = menu;
        this.color = color;
        initViews();
        initListener();
    }

    @Override
    public void initViews() {
        mBinding.etContent.setHint(hint);
        // A null or empty title hides the whole title row, not just the text.
        if (!TextUtils.isEmpty(title)) {
            mBinding.rlTitle.setVisibility(View.VISIBLE);
            mBinding.tvTitle.setText(title);

        } else {
            mBinding.rlTitle.setVisibility(View.GONE);
        }
        // One entry labels confirm and hides cancel; two entries label cancel then confirm. A null
        // array gives both buttons the two default resource strings; any other length keeps the
        // layout's texts.
        if (menu != null) {
            if (menu.length == 1) {
                mBinding.tvConfirm.setText(menu[0]);
                mBinding.tvCancel.setVisibility(View.GONE);
            } else if (menu.length == 2) {
                mBinding.tvCancel.setText(menu[0]);
                mBinding.tvConfirm.setText(menu[1]);
                mBinding.tvCancel.setVisibility(View.VISIBLE);
            }
        } else {
            mBinding.tvCancel.setText(StringUtils.getString(R.string.dialog_quxiao));
            mBinding.tvConfirm.setText((StringUtils.getString(R.string.dialog_queding)));
        }
        // Colors are applied only when exactly two ids are given; any other length keeps the
        // layout's colors.
        if (color != null && color.length == 2) {
            mBinding.tvCancel.setTextColor(getContext().getResources().getColor(color[0]));
            mBinding.tvConfirm.setTextColor(getContext().getResources().getColor(color[1]));
        }
    }


    protected void initListener() {
        mBinding.tvCancel.setOnClickListener(view -> {
            dismiss();
            if (callBack != null) {
                callBack.onCancel();
            }
        });

        mBinding.tvConfirm.setOnClickListener(view -> {
            dismiss();
            if (callBack != null) {
                // Sends the text as it stands when the button is clicked; the dialog is already
                // dismissed, but its views still hold the typed content.
                callBack.onConfirm(mBinding.etContent.getText().toString());
            }
        });
    }

    private OnCommonEditDialogCallBack callBack;

    public void setCallBack(OnCommonEditDialogCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnCommonEditDialogCallBack {
        void onCancel();

        void onConfirm(String content);
    }

}
