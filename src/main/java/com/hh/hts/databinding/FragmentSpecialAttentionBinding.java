/*
 * Binds fragment_special_attention, a CoordinatorLayout tree with thirteen required views. inflate
 * builds the tree and always passes it to bind, which searches each id in a fixed order. bind
 * stops at the first missing view and throws a NullPointerException naming it. The private
 * constructor runs only when all thirteen views were found, so no public field of a returned
 * binding is null. The map view is only located and stored, and nothing in this class drives its
 * lifecycle.
 */
package com.hh.hts.databinding;

import a.TopBar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.google.android.material.imageview.ShapeableImageView;
import com.hh.hts.R;

// 特别关注页面数据绑定类
public final class FragmentSpecialAttentionBinding implements ViewBinding {
  // 根视图，整个布局的根节点
  private final CoordinatorLayout rootView;

    // GPS按钮视图
  public final ImageView btnGps;

    // 导航按钮视图
  public final ImageView btnNavigation;

    // 刷新按钮视图
  public final ImageView btnRefresh;

    // 分享按钮视图
  public final ImageView btnShare;

    // 语音按钮视图
  public final ShapeableImageView btnVoice;

    // 地图卡片视图
  public final CardView cvMap;

    // 主要内容容器
  public final FrameLayout flContainer;

    // 无好友状态布局
  public final ConstraintLayout llNoFriend;

    // 用户列表布局
  public final LinearLayoutCompat llUsers;

    // 地图视图
  public final MapView mapView;

    // 用户列表视图
  public final RecyclerView rvUsers;

    // 顶部栏
  public final TopBar topBar;

    // 名称文字视图
  public final TextView tvName;

    // 构造函数，初始化所有视图组件
  private FragmentSpecialAttentionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView btnGps, @NonNull ImageView btnNavigation, @NonNull ImageView btnRefresh,
      @NonNull ImageView btnShare, @NonNull ShapeableImageView btnVoice,
      @NonNull CardView cvMap, @NonNull FrameLayout flContainer,
      @NonNull ConstraintLayout llNoFriend, @NonNull LinearLayoutCompat llUsers,
      @NonNull MapView mapView, @NonNull RecyclerView rvUsers, @NonNull TopBar topBar,
      @NonNull TextView tvName) {
    // Each field is assigned once from bind's results. Because the fields are final, they keep
    // pointing at the views of the tree that bind searched.
    this.rootView = rootView;
    this.btnGps = btnGps;
    this.btnNavigation = btnNavigation;
    this.btnRefresh = btnRefresh;
    this.btnShare = btnShare;
    this.btnVoice = btnVoice;
    this.cvMap = cvMap;
    this.flContainer = flContainer;
    this.llNoFriend = llNoFriend;
    this.llUsers = llUsers;
    this.mapView = mapView;
    this.rvUsers = rvUsers;
    this.topBar = topBar;
    this.tvName = tvName;
  }

  // 获取根视图
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout that bind received, which is the same object inflate adds to
    // the parent when attaching.
    return rootView;
  }

  // 通过LayoutInflater创建绑定实例（不附加到父容器）
  @NonNull
  public static FragmentSpecialAttentionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  // 通过LayoutInflater创建绑定实例（可指定是否附加到父容器）
  @NonNull
  public static FragmentSpecialAttentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only yields LayoutParams for the root. Attaching waits for addView
    // below, and when attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_special_attention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing view throws after the root is already in the
    // parent.
    return bind(root);
  }

  // 绑定现有视图到此布局
  @NonNull
  public static FragmentSpecialAttentionBinding bind(@NonNull View rootView) {
    // id stays outside the labeled block so that after a break it still names the failed lookup.
    int id;
    missingId: {
      // The lookups run in this order and each sets id first. The first null breaks out, so later
      // views are never searched.
      id = R.id.btnGps;
      ImageView btnGps = ViewBindings.findChildViewById(rootView, id);
      if (btnGps == null) {
        break missingId;
      }

      id = R.id.btnNavigation;
      ImageView btnNavigation = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigation == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      ImageView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnVoice;
      // The generic result is cast at this assignment. If the view with this id is not a
      // ShapeableImageView, this line fails with a ClassCastException instead of taking the
      // missing-id path.
      ShapeableImageView btnVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnVoice == null) {
        break missingId;
      }

      id = R.id.cvMap;
      CardView cvMap = ViewBindings.findChildViewById(rootView, id);
      if (cvMap == null) {
        break missingId;
      }

      id = R.id.flContainer;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.llNoFriend;
      ConstraintLayout llNoFriend = ViewBindings.findChildViewById(rootView, id);
      if (llNoFriend == null) {
        break missingId;
      }

      id = R.id.llUsers;
      LinearLayoutCompat llUsers = ViewBindings.findChildViewById(rootView, id);
      if (llUsers == null) {
        break missingId;
      }

      id = R.id.mapView;
      // Example: if mapView is missing while the nine earlier views exist, the break leaves id
      // equal to R.id.mapView. In that case rvUsers, topBar and tvName are never searched.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.rvUsers;
      RecyclerView rvUsers = ViewBindings.findChildViewById(rootView, id);
      if (rvUsers == null) {
        break missingId;
      }

      id = R.id.topBar;
      TopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only here, after all thirteen lookups. A root of
      // another type therefore passes every search and then fails with a ClassCastException.
      return new FragmentSpecialAttentionBinding((CoordinatorLayout) rootView, btnGps, btnNavigation,
          btnRefresh, btnShare, btnVoice, cvMap, flContainer, llNoFriend, llUsers, mapView, rvUsers,
          topBar, tvName);
    }
    // getResourceName turns the numeric id into its package:type/entry name. The result is a
    // message such as "Missing required view with ID: " plus a name ending in id/mapView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
