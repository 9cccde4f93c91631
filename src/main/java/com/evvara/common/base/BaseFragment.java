/*
 * onCreateView builds the binding and view model with BaseActivity's reflective helpers, and
 * isShareVM decides whether the activity or this fragment owns the view model. onViewCreated then
 * runs the setup hooks each time a view is made. onResume runs lazyLoadData once per fragment
 * instance, guarded by mLoaded.
 */
package com.evvara.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Type;

/**
 * Base Fragment: binding and ViewModel from its type arguments (the activity's ViewModel when isShareVM),
 * then initData, initViews, addObserve and loadData; lazyLoadData on the first resume.
 */
public abstract class BaseFragment<VM extends BaseViewModel, VB extends ViewBinding> extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    protected VB mBinding;
    protected VM mViewModel;
    protected Context mContext;
    /**
     * mLoaded is a plain field that is not saved in state. A new fragment instance starts with it
     * false, but a view recreated from the back stack keeps it true.
     */
    private boolean mLoaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // mContext is null until the fragment is attached.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Type[] types = BaseActivity.typeArguments(getClass());
        mBinding = BaseActivity.inflateBinding(types[1], inflater);
        // With isShareVM true, fragments of one activity that ask for the same class get the
        // activity's single instance and so share its state.
        ViewModelProvider provider = isShareVM() ? new ViewModelProvider(requireActivity()) : new ViewModelProvider(this);
        mViewModel = BaseActivity.createViewModel(provider, types[0]);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These hooks rerun whenever the view is recreated, for example on return from the back
        // stack, while lazyLoadData does not.
        initData();
        initViews(savedInstanceState);
        addObserve();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mLoaded) {
            mLoaded = true;
            lazyLoadData();
        }
    }

    public VB getMBinding() {
        return mBinding;
    }

    public Context getMContext() {
        return mContext;
    }

    public boolean isShareVM() {
        return false;
    }

    public void initData() {
    }

    public void initViews(Bundle savedInstanceState) {
        initViews();
    }

    public void initViews() {
    }

    public void addObserve() {
    }

    public void loadData() {
    }

    public void lazyLoadData() {
    }
}
