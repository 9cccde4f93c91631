/*
 * The Material BottomSheetDialogFragment provides the sheet window and its drag behaviour. This
 * base only adds the reflective binding and view-model setup shared with BaseActivity, then calls
 * initViews.
 */
package com.evvara.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.lang.reflect.Type;

/**
 * Material bottom sheet: binding and ViewModel from its type arguments, then initViews.
 */
public abstract class BaseBottomSheetDialogFragment<VM extends BaseViewModel, VB extends ViewBinding>
        extends BottomSheetDialogFragment {
    protected VB mBinding;
    protected VM mViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Type[] types = BaseActivity.typeArguments(getClass());
        mBinding = BaseActivity.inflateBinding(types[1], inflater);
        // The view model belongs to this sheet, so it is not shared with the host activity and is
        // cleared with the sheet.
        mViewModel = BaseActivity.createViewModel(new ViewModelProvider(this), types[0]);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs after onCreateView, so mBinding and mViewModel are already set. The
        // default does nothing.
        initViews(savedInstanceState);
    }

    public void initViews(Bundle savedInstanceState) {
    }
}
