/*
 * Wraps the inflated home page layout. inflate builds the view tree from
 * R.layout.fragment_home_page and passes it to bind, which looks up nine required descendants by
 * id. The private constructor then stores them with the root in public final fields. Because
 * control always ends in bind, a binding either holds all nine references or is never created. The
 * included sport layout is found as a plain View and handed to LayoutSportBinding.bind, so callers
 * reach its children through llSport. A missing id stops the lookups at the first gap and throws a
 * NullPointerException naming that id.
 */
package com.hh.hts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import c.NotifyView;

import com.hh.hts.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import d.NestedScrollContainer;

/**
 * 首页数据绑定类
 * 用于绑定首页fragment布局中的视图组件
 */
public final class FragmentHomePageBinding implements ViewBinding {

    // 根视图，整个布局的根节点
    private final LinearLayout rootView;

    // 菜单更多按钮视图
    public final ImageView ivMenuMore;

    // 体育运动相关布局绑定类
    public final com.hh.hts.databinding.LayoutSportBinding llSport;

    // 自定义嵌套滚动容器视图
    public final NestedScrollContainer mNestedScrollView;
    // 通知视图
    public final NotifyView notifyView;

    // 刷新布局视图
    public final SmartRefreshLayout refreshLayout;

    // 主页面顶部区域
    public final RelativeLayout rlTop;

    // 主页面数据展示列表
    public final RecyclerView rvData;

    // 主页面菜单列表
    public final RecyclerView rvMenu;

    // 标题文字视图
    public final TextView tvTitle;

    /**
     * 构造函数，初始化所有视图组件
     * @param rootView 根视图
     * @param ivMenuMore 菜单更多按钮
     * @param llSport 体育运动布局绑定类
     * @param mNestedScrollView 自定义嵌套滚动容器
     * @param notifyView 通知视图
     * @param refreshLayout 刷新布局
     * @param rlTop 顶部区域
     * @param rvData 数据列表
     * @param rvMenu 菜单列表
     * @param tvTitle 标题文字
     */
    private FragmentHomePageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMenuMore,
            @NonNull com.hh.hts.databinding.LayoutSportBinding llSport,
            @NonNull NestedScrollContainer mNestedScrollView, @NonNull NotifyView notifyView,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull RelativeLayout rlTop,
            @NonNull RecyclerView rvData, @NonNull RecyclerView rvMenu, @NonNull TextView tvTitle) {
        // Only bind calls this constructor, and only after every lookup returned a non-null view,
        // so none of these fields is ever null.
        this.rootView = rootView;
        this.ivMenuMore = ivMenuMore;
        this.llSport = llSport;
        this.mNestedScrollView = mNestedScrollView;
        this.notifyView = notifyView;
        this.refreshLayout = refreshLayout;
        this.rlTop = rlTop;
        this.rvData = rvData;
        this.rvMenu = rvMenu;
        this.tvTitle = tvTitle;
    }

    /**
     * 获取根视图
     * @return LinearLayout 整个布局的根视图
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same LinearLayout that bind received, typed as LinearLayout rather than
        // View, so callers need no cast.
        return rootView;
    }

    /**
     * 通过LayoutInflater创建绑定实例（不附加到父容器）
     * @param inflater LayoutInflater实例
     * @return FragmentHomePageBinding 新创建的绑定实例
     */
    @NonNull
    public static FragmentHomePageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes produce no LayoutParams, so the caller
        // must supply them when adding the view.
        return inflate(inflater, null, false);
    }

    /**
     * 通过LayoutInflater创建绑定实例（可指定是否附加到父容器）
     * @param inflater LayoutInflater实例
     * @param parent 父容器视图组
     * @param attachToParent 是否附加到父容器
     * @return FragmentHomePageBinding 新创建的绑定实例
     */
    @NonNull
    public static FragmentHomePageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when attaching. The parent is still passed so
        // the root's layout_* attributes become LayoutParams suited to that parent, and the actual
        // add is done separately below.
        View root = inflater.inflate(R.layout.fragment_home_page, parent, false);
        // When attachToParent is true the parent must be non-null, or addView fails with a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so if a view is missing, the root is already in the
        // parent when the exception is thrown.
        return bind(root);
    }

    /**
     * 绑定现有视图到此布局
     * @param rootView 要绑定的根视图
     * @return FragmentHomePageBinding 绑定实例
     * @throws NullPointerException 如果缺少所需视图
     */
    @NonNull
    public static FragmentHomePageBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block so that after a break it still holds the id
        // whose lookup failed.
        int id;
        missingId: {
            // Each step sets id before its lookup, and the lookups run in this fixed order. The
            // first null result breaks out, so only the first missing view is reported.
            id = R.id.iv_menu_more;
            // findChildViewById searches the root's descendants, not the root itself, and the
            // generic result is cast to the declared type at this assignment.
            ImageView ivMenuMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMenuMore == null) {
                break missingId;
            }

            id = R.id.ll_sport;
            View llSport = ViewBindings.findChildViewById(rootView, id);
            if (llSport == null) {
                break missingId;
            }
            // The nested binding is built right away, before the later lookups, and its own checks
            // run against the sport layout's subtree.
            com.hh.hts.databinding.LayoutSportBinding binding_llSport = com.hh.hts.databinding.LayoutSportBinding.bind(llSport);

            id = R.id.mNestedScrollView;
            NestedScrollContainer mNestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (mNestedScrollView == null) {
                break missingId;
            }

            id = R.id.notify_view;
            NotifyView notifyView = ViewBindings.findChildViewById(rootView, id);
            if (notifyView == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rl_top;
            RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
            if (rlTop == null) {
                break missingId;
            }

            id = R.id.rv_data;
            // Example: if rv_data is absent while the six earlier views exist, id equals
            // R.id.rv_data when the break fires. The message then reads "Missing required view
            // with ID: " followed by a name of the form package:id/rv_data.
            RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
            if (rvData == null) {
                break missingId;
            }

            id = R.id.rvMenu;
            RecyclerView rvMenu = ViewBindings.findChildViewById(rootView, id);
            if (rvMenu == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // This line is reached only when all nine lookups succeed. The cast requires the
            // layout's root to be a LinearLayout, otherwise a ClassCastException is thrown here.
            return new FragmentHomePageBinding((LinearLayout) rootView, ivMenuMore, binding_llSport,
                    mNestedScrollView, notifyView, refreshLayout, rlTop, rvData, rvMenu, tvTitle);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
