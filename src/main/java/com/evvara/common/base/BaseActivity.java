/*
 * A subclass names its view model and binding as type arguments, for example MyActivity extends
 * BaseActivity<MyViewModel, ActivityMyBinding>. onCreate reads them by reflection, calls the
 * binding's static inflate and asks ViewModelProvider for the view model class. It then connects
 * the view model's defUI events to the loading dialog and toasts, and only after that calls the
 * subclass hooks. The static helpers typeArguments, inflateBinding and createViewModel are also
 * used by the fragment and dialog bases in this package.
 */
package com.evvara.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.BarUtils;
import com.evvara.common.utils.ToastUtils;
import com.evvara.commonui.dialog.LoadingDialog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base Activity: inflates the binding VB and creates the ViewModel VM from its type arguments, then runs
 * initData, initViews, addObserve and loadData.
 */
public abstract class BaseActivity<VM extends BaseViewModel, VB extends ViewBinding> extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    @NonNull
    protected VB mBinding;
    protected VM mViewModel;
    protected Context context;
    protected FragmentManager mFragmentManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mFragmentManager = getSupportFragmentManager();
        // types[0] is the view model and types[1] is the binding, following the declared order.
        Type[] types = typeArguments(getClass());
        mBinding = inflateBinding(types[1], getLayoutInflater());
        setContentView(mBinding.getRoot());
        // With this activity as owner, the same view model instance comes back after a
        // configuration change such as a rotation.
        mViewModel = createViewModel(new ViewModelProvider(this), types[0]);
        // These observers are tied to this activity's lifecycle and are attached before any hook
        // runs, so loading and toast events the hooks trigger are handled.
        mViewModel.getDefUI().getShowDialog().observe(this, msg -> showLoading());
        mViewModel.getDefUI().getDismissDialog().observe(this, msg -> dismissLoading());
        mViewModel.getDefUI().getToastEvent().observe(this, ToastUtils::showToast);
        initData();
        // If initData calls finish(), the rest of the setup and loading is skipped.
        if (isFinishing()) {
            return;
        }
        initViews(savedInstanceState);
        addObserve();
        loadData();
    }

    public Context getContext() {
        return context;
    }

    @NonNull
    public VB getMBinding() {
        return mBinding;
    }

    protected void initData() {
    }

    protected void initViews(Bundle savedInstanceState) {
        // This delegates to the no-argument form, so a subclass may override either one.
        initViews();
    }

    protected void initViews() {
    }

    public void addObserve() {
    }

    protected void loadData() {
    }

    public void showLoading() {
        LoadingDialog.showLoading(this);
    }

    public void dismissLoading() {
        LoadingDialog.dismissLoading();
    }

    /** Light status bar with dark icons when isDarkFont. */
    public void setStatusBarColor(boolean isDarkFont) {
        BarUtils.setStatusBarLightMode(this, isDarkFont);
    }

    /** The two type arguments a subclass gives to BaseActivity (or a base fragment/dialog). */
    static Type[] typeArguments(Class<?> type) {
        Type superType = type.getGenericSuperclass();
        // The loop climbs the superclass chain until it reaches a parameterized supertype. For
        // example, if C extends B and B extends BaseActivity<V, VB>, C's generic superclass is
        // plain B, so the loop moves up to B and returns V and VB.
        while (!(superType instanceof ParameterizedType)) {
            type = type.getSuperclass();
            superType = type.getGenericSuperclass();
        }
        return ((ParameterizedType) superType).getActualTypeArguments();
    }

    @SuppressWarnings("unchecked")
    static <B> B inflateBinding(Type bindingType, LayoutInflater inflater) {
        try {
            // View binding generates a static inflate(LayoutInflater) on each binding class, so
            // the receiver is null.
            return (B) raw(bindingType).getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, with the original as cause.
            throw new IllegalStateException("Cannot inflate " + bindingType, e);
        }
    }

    @SuppressWarnings("unchecked")
    static <M extends BaseViewModel> M createViewModel(ViewModelProvider provider, Type vmType) {
        // The provider returns the instance already stored for this owner and class, or creates
        // one.
        return provider.get((Class<M>) raw(vmType));
    }

    private static Class<?> raw(Type type) {
        // A parameterized type such as Foo<Bar> yields Foo's class, while a plain class is
        // returned as it is.
        return type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
    }
}
