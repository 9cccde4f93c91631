/*
 * Binds the inflated fragment_mine_zh layout. inflate creates the tree, bind checks for one scroll
 * view and two included layouts, and the private constructor keeps them with the root. The root
 * fills two fields, rootView and coordinator, which are the same object. The header and item
 * layouts are wrapped in their own binding classes, so their children are reached through
 * mineHeaderLayout and mineItemLayout. A missing id ends the lookups and throws a
 * NullPointerException naming it.
 */
package com.hh.hts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hh.hts.R;

/**
 * 个人中心数据绑定类
 * 用于绑定个人中心页面的视图组件
 */
public final class FragmentMineZhBinding implements ViewBinding {
    // 根视图，整个布局的根节点，使用LinearLayoutCompat布局
    private final androidx.appcompat.widget.LinearLayoutCompat rootView;

    // 协调布局，与根视图相同
    public final androidx.appcompat.widget.LinearLayoutCompat coordinator;
    // 嵌套滚动视图，用于实现可滚动的个人中心内容
    public final NestedScrollView mNestedScrollView;

    // 个人中心头部布局绑定类
    public final LayoutMineHeaderBinding mineHeaderLayout;

    // 个人中心项目列表布局绑定类
    public final LayoutMineItemBinding mineItemLayout;

    /**
     * 构造函数，初始化所有视图组件
     * @param rootView 根视图
     * @param coordinator 协调布局
     * @param mNestedScrollView 嵌套滚动视图
     * @param mineHeaderLayout 个人信息头部布局
     * @param mineItemLayout 个人功能列表布局
     */
    private FragmentMineZhBinding(@NonNull androidx.appcompat.widget.LinearLayoutCompat rootView,
            @NonNull androidx.appcompat.widget.LinearLayoutCompat coordinator,
            @NonNull NestedScrollView mNestedScrollView,
            @NonNull LayoutMineHeaderBinding mineHeaderLayout,
            @NonNull LayoutMineItemBinding mineItemLayout) {
        // Only bind calls this, and it passes the root as both rootView and coordinator.
        this.rootView = rootView;
        this.coordinator = coordinator;
        this.mNestedScrollView = mNestedScrollView;
        this.mineHeaderLayout = mineHeaderLayout;
        this.mineItemLayout = mineItemLayout;
    }

    /**
     * 获取根视图
     * @return androidx.appcompat.widget.LinearLayoutCompat 整个个人中心布局的根视图
     */
    @Override
    @NonNull
    public androidx.appcompat.widget.LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * 通过LayoutInflater创建绑定实例（不附加到父容器）
     * @param inflater LayoutInflater实例
     * @return FragmentMineZhBinding 新创建的绑定实例
     */
    @NonNull
    public static FragmentMineZhBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 通过LayoutInflater创建绑定实例（可指定是否附加到父容器）
     * @param inflater LayoutInflater实例
     * @param parent 父容器视图组
     * @param attachToParent 是否附加到父容器
     * @return FragmentMineZhBinding 新创建的绑定实例
     */
    @NonNull
    public static FragmentMineZhBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build LayoutParams for the root. Attaching is done by addView
        // below when attachToParent is true, and in that case the parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_mine_zh, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the attach, so a missing view throws after the root is already in the
        // parent.
        return bind(root);
    }

    /**
     * 绑定现有视图到此布局
     * @param rootView 要绑定的根视图
     * @return FragmentMineZhBinding 绑定实例
     * @throws NullPointerException 如果缺少所需视图
     */
    @NonNull
    public static FragmentMineZhBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // coordinator is the root cast to LinearLayoutCompat, not a lookup, so it can never
            // trigger the missing-id path. A root of another type fails here with a
            // ClassCastException before any search runs.
            androidx.appcompat.widget.LinearLayoutCompat coordinator = (androidx.appcompat.widget.LinearLayoutCompat) rootView;

            // The lookups run in this order and the first null stops them. id is set first so the
            // message names the failing view.
            id = R.id.mNestedScrollView;
            NestedScrollView mNestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (mNestedScrollView == null) {
                break missingId;
            }

            id = R.id.mine_header_layout;
            // Included layouts are fetched as plain Views and then handed to their binding's bind,
            // which runs before the next lookup.
            View mineHeaderLayout = ViewBindings.findChildViewById(rootView, id);
            if (mineHeaderLayout == null) {
                break missingId;
            }
            LayoutMineHeaderBinding binding_mineHeaderLayout = LayoutMineHeaderBinding.bind(mineHeaderLayout);

            id = R.id.mine_item_layout;
            // Example: if mine_item_layout is missing but the other two views exist, the header
            // binding is already built and id is R.id.mine_item_layout at the break. The exception
            // message then ends with a name of the form package:id/mine_item_layout.
            View mineItemLayout = ViewBindings.findChildViewById(rootView, id);
            if (mineItemLayout == null) {
                break missingId;
            }
            LayoutMineItemBinding binding_mineItemLayout = LayoutMineItemBinding.bind(mineItemLayout);

            return new FragmentMineZhBinding((androidx.appcompat.widget.LinearLayoutCompat) rootView, coordinator,
                    mNestedScrollView, binding_mineHeaderLayout, binding_mineItemLayout);
        }
        // getResourceName converts the numeric id into its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
