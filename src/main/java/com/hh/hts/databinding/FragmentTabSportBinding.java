/*
 * Binds fragment_tab_sport. inflate creates the LinearLayoutCompat tree, and bind looks up an
 * included status bar layout, a TabLayout and a ViewPager2. The private constructor keeps these
 * with the root. The status bar view is wrapped by StatusbarBinding from the
 * com.hh.uhi.databinding package, so its children are reached through statusBarLayout. A missing
 * id stops the lookups and throws a NullPointerException naming it.
 */
package com.hh.hts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.hh.hts.R;
import com.hh.uhi.databinding.StatusbarBinding;

/**
 * 运动标签页Fragment布局的ViewBinding类
 * 用于绑定fragment_tab_sport.xml中的视图组件
 */
public final class FragmentTabSportBinding implements ViewBinding {
    // 根视图，整个布局的容器
    private final LinearLayoutCompat rootView;

    // 状态栏布局的视图绑定
    public final StatusbarBinding statusBarLayout;

    // 选项卡布局，用于切换不同的运动内容
    public final TabLayout tabLayout;

    // ViewPager2，用于展示不同的运动内容页面
    public final ViewPager2 viewPager2;

    /**
     * Only bind calls this, after every lookup returned a view, so none of the four fields is
     * null.
     */
    private FragmentTabSportBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull StatusbarBinding statusBarLayout, @NonNull TabLayout tabLayout,
            @NonNull ViewPager2 viewPager2) {
        this.rootView = rootView;
        this.statusBarLayout = statusBarLayout;
        this.tabLayout = tabLayout;
        this.viewPager2 = viewPager2;
    }

    /**
     * Returns the root that bind received, typed as LinearLayoutCompat so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * 通过LayoutInflater创建绑定实例
     */
    @NonNull
    public static FragmentTabSportBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_* attributes produce no LayoutParams, so the caller
        // must supply them when adding the view.
        return inflate(inflater, null, false);
    }

    /**
     * 通过LayoutInflater创建绑定实例，并可选择附加到父容器
     */
    @NonNull
    public static FragmentTabSportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for LayoutParams here, and attaching happens below. If
        // attachToParent is true, a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_tab_sport, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 绑定现有视图到ViewBinding实例
     */
    @NonNull
    public static FragmentTabSportBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The status bar is searched first. If it is missing, tabLayout and viewPager2 are
            // never looked up and the message names status_bar_layout.
            id = R.id.status_bar_layout;
            View statusBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (statusBarLayout == null) {
                break missingId;
            }
            // The nested binding is built before the next lookup, so its own checks run first.
            StatusbarBinding binding_statusBarLayout = StatusbarBinding.bind(statusBarLayout);

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.viewPager2;
            ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
            if (viewPager2 == null) {
                break missingId;
            }

            // The cast requires a LinearLayoutCompat root, and it runs only after all three
            // lookups succeed.
            return new FragmentTabSportBinding((LinearLayoutCompat) rootView, binding_statusBarLayout,
                    tabLayout, viewPager2);
        }
        // id still holds the failing lookup's id, which is turned into its package:id/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
