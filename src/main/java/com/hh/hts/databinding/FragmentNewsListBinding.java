/*
 * Binds fragment_news_list, a ConstraintLayout root holding a RecyclerView and a
 * SwipeRefreshLayout. inflate builds the tree and passes it to bind, which looks up both views by
 * id. bind then returns a binding or throws a NullPointerException naming the first missing view.
 * Neither reference can be null in a returned binding.
 */
package com.hh.hts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hh.hts.R;

// 新闻列表数据绑定类
public final class FragmentNewsListBinding implements ViewBinding {
    // 根视图，整个布局的根节点，使用ConstraintLayout布局
    private final ConstraintLayout rootView;

    // 新闻列表视图，用于显示新闻条目
    public final RecyclerView rvNews;

    // 刷新布局视图，用于下拉刷新操作
    public final SwipeRefreshLayout swipeLayout;

    // 构造函数，初始化所有视图组件
    private FragmentNewsListBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvNews, @NonNull SwipeRefreshLayout swipeLayout) {
        this.rootView = rootView;
        this.rvNews = rvNews;
        this.swipeLayout = swipeLayout;
    }

    // 获取根视图
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    // 通过LayoutInflater创建绑定实例（不附加到父容器）
    @NonNull
    public static FragmentNewsListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    // 通过LayoutInflater创建绑定实例（可指定是否附加到父容器）
    @NonNull
    public static FragmentNewsListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only LayoutParams here. The add below happens when attachToParent is
        // true, and then the parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_news_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // 绑定现有视图到此布局
    @NonNull
    public static FragmentNewsListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // rv_news is searched before swipe_layout, so if both are missing the message names
            // rv_news.
            id = R.id.rv_news;
            RecyclerView rvNews = ViewBindings.findChildViewById(rootView, id);
            if (rvNews == null) {
                break missingId;
            }

            id = R.id.swipe_layout;
            // Each view is searched from the root independently, so a lookup succeeds wherever
            // that view sits in the tree.
            SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeLayout == null) {
                break missingId;
            }

            // This line is reached only after both lookups succeed, and the cast requires a
            // ConstraintLayout root.
            return new FragmentNewsListBinding((ConstraintLayout) rootView, rvNews, swipeLayout);
        }
        // id holds the id of the failed lookup, which is turned into its package:id/entry name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
