/*
 * Binds friend_add_pop, a LinearLayoutCompat root holding five TextView buttons, a mute row and a
 * Switch. inflate builds the tree and always passes it to bind, which searches the seven ids in a
 * fixed order. bind throws a NullPointerException naming the first missing view. The private
 * constructor runs only when all seven are found, so none of the public fields of a returned
 * binding is null.
 */
package com.hh.hts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hh.hts.R;

// 好友添加弹窗数据绑定类
public final class FriendAddPopBinding implements ViewBinding {
  // 根视图，整个弹窗的根布局，使用LinearLayoutCompat布局
  private final LinearLayoutCompat rootView;

    // 创建群组按钮
  public final TextView btnCreateGroup;

    // 说明按钮
  public final TextView btnIllustrate;

    // 邀请按钮
  public final TextView btnInvite;

    // 二维码按钮
  public final TextView btnQr;

    // 分享按钮
  public final TextView btnShare;

    // 开关容器布局
  public final LinearLayoutCompat llMute;

    // 开关
  public final Switch mySwitch;

    // 构造函数，初始化所有视图组件
  private FriendAddPopBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView btnCreateGroup, @NonNull TextView btnIllustrate,
      @NonNull TextView btnInvite, @NonNull TextView btnQr, @NonNull TextView btnShare,
      @NonNull LinearLayoutCompat llMute, @NonNull Switch mySwitch) {
    // Each view is assigned once, and the final fields keep the binding tied to the tree that bind
    // searched.
    this.rootView = rootView;
    this.btnCreateGroup = btnCreateGroup;
    this.btnIllustrate = btnIllustrate;
    this.btnInvite = btnInvite;
    this.btnQr = btnQr;
    this.btnShare = btnShare;
    this.llMute = llMute;
    this.mySwitch = mySwitch;
  }

  // 获取根视图
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  // 通过LayoutInflater创建绑定实例（不附加到父容器）
  @NonNull
  public static FriendAddPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  // 通过LayoutInflater创建绑定实例（可指定是否附加到父容器）
  @NonNull
  public static FriendAddPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to give the root fitting LayoutParams. The add below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.friend_add_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws with the root already in the parent.
    return bind(root);
  }

  // 绑定现有视图到此布局
  @NonNull
  public static FriendAddPopBinding bind(@NonNull View rootView) {
    // id lives outside the labeled block so its value survives the break and names the failed
    // lookup.
    int id;
    missingId: {
      // The lookups follow this order, each setting id before searching, and they stop at the
      // first null.
      id = R.id.btnCreateGroup;
      TextView btnCreateGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateGroup == null) {
        break missingId;
      }

      id = R.id.btnIllustrate;
      TextView btnIllustrate = ViewBindings.findChildViewById(rootView, id);
      if (btnIllustrate == null) {
        break missingId;
      }

      id = R.id.btnInvite;
      TextView btnInvite = ViewBindings.findChildViewById(rootView, id);
      if (btnInvite == null) {
        break missingId;
      }

      id = R.id.btnQr;
      TextView btnQr = ViewBindings.findChildViewById(rootView, id);
      if (btnQr == null) {
        break missingId;
      }

      id = R.id.btnShare;
      TextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.llMute;
      // llMute and mySwitch are each searched from the root, so the switch is found wherever it
      // sits in the tree.
      LinearLayoutCompat llMute = ViewBindings.findChildViewById(rootView, id);
      if (llMute == null) {
        break missingId;
      }

      id = R.id.mySwitch;
      // Example: if mySwitch is missing, all six earlier lookups succeed and id is R.id.mySwitch
      // at the break. The message then ends with a name of the form package:id/mySwitch.
      Switch mySwitch = ViewBindings.findChildViewById(rootView, id);
      if (mySwitch == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat only here, after all seven lookups succeed.
      return new FriendAddPopBinding((LinearLayoutCompat) rootView, btnCreateGroup, btnIllustrate,
          btnInvite, btnQr, btnShare, llMute, mySwitch);
    }
    // getResourceName converts the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
