/*
 * Binds fragment_minedial, whose root is a NestedScrollView holding a RecyclerView and a TextView.
 * inflate creates the tree and always passes it to bind, which either stores both children or
 * throws a NullPointerException naming the first missing id.
 */
package com.hh.hts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hh.hts.R;

// fragment_minedial布局数据绑定类
public final class FragmentMinedialBinding implements ViewBinding {
    // 根视图，整个布局的根节点
    private final NestedScrollView rootView;

    // 列表视图
    public final RecyclerView mRecyclerView2;

    // 文字视图
    public final TextView tv2;

    // 构造函数，初始化所有视图组件
    private FragmentMinedialBinding(@NonNull NestedScrollView rootView,
            @NonNull RecyclerView mRecyclerView2, @NonNull TextView tv2) {
        this.rootView = rootView;
        this.mRecyclerView2 = mRecyclerView2;
        this.tv2 = tv2;
    }

    // 获取根视图
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    // 通过LayoutInflater创建绑定实例（不附加到父容器）
    @NonNull
    public static FragmentMinedialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    // 通过LayoutInflater创建绑定实例（可指定是否附加到父容器）
    @NonNull
    public static FragmentMinedialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams here. The add happens below when attachToParent is
        // true, and then the parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_minedial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // 绑定现有视图到此布局
    @NonNull
    public static FragmentMinedialBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // mRecyclerView2 is checked before tv2, so if both are missing only mRecyclerView2 is
            // named.
            id = R.id.mRecyclerView2;
            RecyclerView mRecyclerView2 = ViewBindings.findChildViewById(rootView, id);
            if (mRecyclerView2 == null) {
                break missingId;
            }

            id = R.id.tv2;
            TextView tv2 = ViewBindings.findChildViewById(rootView, id);
            if (tv2 == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a NestedScrollView, and it runs only after
            // both lookups succeed.
            return new FragmentMinedialBinding((NestedScrollView) rootView, mRecyclerView2, tv2);
        }
        // id still holds the failing lookup's id, which is converted here to its package:id/entry
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
