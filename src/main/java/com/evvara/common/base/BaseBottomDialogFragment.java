/*
 * onCreateView builds the binding and view model with BaseActivity's reflective helpers, and
 * initViews runs once the view exists. In onStart the dialog window is stretched to full width,
 * anchored at the bottom and given an animation style. Button callbacks use BaseDialogFragment's
 * listener type.
 */
package com.evvara.common.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.hh.uhi.R;

import java.lang.reflect.Type;

/**
 * Full-width dialog sliding in at the bottom: binding and ViewModel from its type arguments, then
 * initViews; its buttons report to mDialogListener.
 */
public abstract class BaseBottomDialogFragment<VM extends BaseViewModel, VB extends ViewBinding> extends DialogFragment {
    protected VB mBinding;
    protected VM mViewModel;
    /**
     * This is null until setListener is called.
     */
    protected BaseDialogFragment.OnDialogListener mDialogListener;

    public void setListener(BaseDialogFragment.OnDialogListener listener) {
        mDialogListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate. STYLE_NO_TITLE drops the title area.
        setStyle(STYLE_NO_TITLE, R.style.BaseDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Type[] types = BaseActivity.typeArguments(getClass());
        mBinding = BaseActivity.inflateBinding(types[1], inflater);
        // The view model belongs to this dialog, not to the host activity, so it is cleared when
        // the dialog is destroyed.
        mViewModel = BaseActivity.createViewModel(new ViewModelProvider(this), types[0]);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // DialogFragment shows its dialog in super.onStart, so the layout is set after the window
        // exists. getDialog() is null when the fragment is not shown as a dialog, hence the null
        // checks.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // MATCH_PARENT width fills the screen across, and the height follows the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
        }
    }

    public void initViews(Bundle savedInstanceState) {
    }
}
