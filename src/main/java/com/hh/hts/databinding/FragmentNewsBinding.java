/*
 * Binds fragment_news, a LinearLayout root with one RecyclerView. inflate creates the tree and
 * hands it to bind, which either returns a binding holding both views or throws a
 * NullPointerException naming mRecyclerView.
 */
package com.hh.hts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hh.hts.R;

// 新闻数据绑定类
public final class FragmentNewsBinding implements ViewBinding {
    // 根视图，整个布局的根节点，新闻页面使用LinearLayout布局
    private final LinearLayout rootView;

    // 新闻列表视图
    public final RecyclerView mRecyclerView;

    // 构造函数，初始化所有视图组件
    private FragmentNewsBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView mRecyclerView) {
        this.rootView = rootView;
        this.mRecyclerView = mRecyclerView;
    }

    // 获取根视图
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    // 通过LayoutInflater创建绑定实例（不附加到父容器）
    @NonNull
    public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    // 通过LayoutInflater创建绑定实例（可指定是否附加到父容器）
    @NonNull
    public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets matching LayoutParams. If attachToParent is
        // true, a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_news, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // 绑定现有视图到此布局
    @NonNull
    public static FragmentNewsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.mRecyclerView;
            // The search covers only the root's descendants, so a root that itself carries this id
            // is not found.
            RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (mRecyclerView == null) {
                break missingId;
            }

            // With a single required view, this is the only success path, and the cast requires a
            // LinearLayout root.
            return new FragmentNewsBinding((LinearLayout) rootView, mRecyclerView);
        }
        // There is only one lookup, so whenever this line is reached id is R.id.mRecyclerView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
