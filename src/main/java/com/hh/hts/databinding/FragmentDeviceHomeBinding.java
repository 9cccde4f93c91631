/*
 * Holds typed references to the views of the fragment_device_home layout so callers can reach them
 * without repeated id lookups. Callers either inflate the layout through one of the two inflate
 * methods or pass an already inflated tree to bind. Both inflate paths end in bind. bind looks up
 * every required child by id, wraps the status bar subtree in its own StatusbarBinding, and only
 * then calls the private constructor. Because construction happens only after every lookup has
 * succeeded, each public field of an instance is non-null. A missing view stops binding with a
 * NullPointerException that names the first absent id.
 */
package com.hh.hts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import c.NotifyView;

import com.hh.hts.R;
import com.hh.uhi.databinding.StatusbarBinding;

/**
 * All fields are final and set once in the constructor, so an instance stays tied to the one view
 * tree it was built from. Inflating again gives a new tree and needs a new binding.
 */
public final class FragmentDeviceHomeBinding implements ViewBinding {
  /**
   * The top of the tree passed to bind. It is kept private and exposed only through getRoot, typed
   * as LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final NotifyView audioNotifyView;

  @NonNull
  public final ConstraintLayout clDailTitle;

  @NonNull
  public final AppCompatImageView deviceGuideIcon;

  @NonNull
  public final ConstraintLayout deviceGuideLayout;

  @NonNull
  public final AppCompatTextView deviceGuideTip;

  @NonNull
  public final ConstraintLayout deviceInfoLayout;

  @NonNull
  public final ConstraintLayout deviceKeepAliveLayout;

  @NonNull
  public final AppCompatTextView deviceKeepAliveTip;

  @NonNull
  public final AppCompatTextView deviceKeepAliveTipDesc;

  @NonNull
  public final ConstraintLayout deviceResetLayout;

  @NonNull
  public final ConstraintLayout deviceUpdateLayout;

  /**
   * Typed as plain View, so without a cast only the methods every View has are available on it.
   */
  @NonNull
  public final View deviceUpdateRedDot;

  @NonNull
  public final AppCompatTextView deviceUpdateTitle;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivDial;

  @NonNull
  public final AppCompatImageView ivMenu;

  @NonNull
  public final ConstraintLayout noDataDial;

  @NonNull
  public final NotifyView notifyView;

  @NonNull
  public final NestedScrollView nsLayout;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final RecyclerView rvDial;

  @NonNull
  public final RecyclerView rvFeatures;

  /**
   * Holds a nested binding, not a view. bind builds it from the child whose id is
   * status_bar_layout, and its own fields reach the views inside that subtree.
   */
  @NonNull
  public final StatusbarBinding statusBarLayout;

  @NonNull
  public final ConstraintLayout totalDialLayout;

  @NonNull
  public final TextView tvAddDevice;

  @NonNull
  public final AppCompatTextView tvDelDevice;

  @NonNull
  public final TextView tvPermissionSettings;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final TextView tvTotalDial;

  /**
   * Private, so bind is the only way to create an instance. bind passes only views it has already
   * checked for null, which is what makes the NonNull annotations on the fields hold.
   */
  private FragmentDeviceHomeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull NotifyView audioNotifyView, @NonNull ConstraintLayout clDailTitle,
      @NonNull AppCompatImageView deviceGuideIcon, @NonNull ConstraintLayout deviceGuideLayout,
      @NonNull AppCompatTextView deviceGuideTip, @NonNull ConstraintLayout deviceInfoLayout,
      @NonNull ConstraintLayout deviceKeepAliveLayout, @NonNull AppCompatTextView deviceKeepAliveTip,
      @NonNull AppCompatTextView deviceKeepAliveTipDesc,
      @NonNull ConstraintLayout deviceResetLayout, @NonNull ConstraintLayout deviceUpdateLayout,
      @NonNull View deviceUpdateRedDot, @NonNull AppCompatTextView deviceUpdateTitle,
      @NonNull ImageView ivArrow, @NonNull ImageView ivDial, @NonNull AppCompatImageView ivMenu,
      @NonNull ConstraintLayout noDataDial, @NonNull NotifyView notifyView,
      @NonNull NestedScrollView nsLayout, @NonNull RecyclerView rvDevice,
      @NonNull RecyclerView rvDial, @NonNull RecyclerView rvFeatures,
      @NonNull StatusbarBinding statusBarLayout, @NonNull ConstraintLayout totalDialLayout,
      @NonNull TextView tvAddDevice, @NonNull AppCompatTextView tvDelDevice,
      @NonNull TextView tvPermissionSettings, @NonNull AppCompatTextView tvTitle,
      @NonNull TextView tvTotalDial) {
    this.rootView = rootView;
    this.audioNotifyView = audioNotifyView;
    this.clDailTitle = clDailTitle;
    this.deviceGuideIcon = deviceGuideIcon;
    this.deviceGuideLayout = deviceGuideLayout;
    this.deviceGuideTip = deviceGuideTip;
    this.deviceInfoLayout = deviceInfoLayout;
    this.deviceKeepAliveLayout = deviceKeepAliveLayout;
    this.deviceKeepAliveTip = deviceKeepAliveTip;
    this.deviceKeepAliveTipDesc = deviceKeepAliveTipDesc;
    this.deviceResetLayout = deviceResetLayout;
    this.deviceUpdateLayout = deviceUpdateLayout;
    this.deviceUpdateRedDot = deviceUpdateRedDot;
    this.deviceUpdateTitle = deviceUpdateTitle;
    this.ivArrow = ivArrow;
    this.ivDial = ivDial;
    this.ivMenu = ivMenu;
    this.noDataDial = noDataDial;
    this.notifyView = notifyView;
    this.nsLayout = nsLayout;
    this.rvDevice = rvDevice;
    this.rvDial = rvDial;
    this.rvFeatures = rvFeatures;
    this.statusBarLayout = statusBarLayout;
    this.totalDialLayout = totalDialLayout;
    this.tvAddDevice = tvAddDevice;
    this.tvDelDevice = tvDelDevice;
    this.tvPermissionSettings = tvPermissionSettings;
    this.tvTitle = tvTitle;
    this.tvTotalDial = tvTotalDial;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the inflater has no container to build layout params from and
   * the root's layout attributes are not turned into params. The caller must attach getRoot
   * itself.
   */
  @NonNull
  public static FragmentDeviceHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, so the parent here only supplies layout params. With
    // true, inflate would return the parent instead of the layout's own root, and bind would then
    // search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_device_home, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks 29 child ids in a fixed order and builds the binding only if every one is found. The
   * root itself is not looked up; it is only cast at the end.
   */
  @NonNull
  public static FragmentDeviceHomeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block stands in for deeply nested ifs. A break jumps past the return to the
    // error path below. Since id is assigned just before each lookup, it still holds the id of the
    // lookup that failed.
    missingId: {
      id = R.id.audio_notify_view;
      // findChildViewById searches the views below rootView, not rootView itself. The result is
      // cast to the declared type, so a view with this id but a different class fails here with
      // ClassCastException rather than with the missing-view error.
      NotifyView audioNotifyView = ViewBindings.findChildViewById(rootView, id);
      if (audioNotifyView == null) {
        break missingId;
      }

      id = R.id.cl_dail_title;
      ConstraintLayout clDailTitle = ViewBindings.findChildViewById(rootView, id);
      if (clDailTitle == null) {
        break missingId;
      }

      id = R.id.device_guide_icon;
      AppCompatImageView deviceGuideIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceGuideIcon == null) {
        break missingId;
      }

      id = R.id.device_guide_layout;
      ConstraintLayout deviceGuideLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceGuideLayout == null) {
        break missingId;
      }

      id = R.id.device_guide_tip;
      AppCompatTextView deviceGuideTip = ViewBindings.findChildViewById(rootView, id);
      if (deviceGuideTip == null) {
        break missingId;
      }

      id = R.id.device_info_layout;
      ConstraintLayout deviceInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoLayout == null) {
        break missingId;
      }

      id = R.id.device_keep_alive_layout;
      ConstraintLayout deviceKeepAliveLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceKeepAliveLayout == null) {
        break missingId;
      }

      id = R.id.device_keep_alive_tip;
      AppCompatTextView deviceKeepAliveTip = ViewBindings.findChildViewById(rootView, id);
      if (deviceKeepAliveTip == null) {
        break missingId;
      }

      id = R.id.device_keep_alive_tip_desc;
      AppCompatTextView deviceKeepAliveTipDesc = ViewBindings.findChildViewById(rootView, id);
      if (deviceKeepAliveTipDesc == null) {
        break missingId;
      }

      id = R.id.device_reset_layout;
      ConstraintLayout deviceResetLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceResetLayout == null) {
        break missingId;
      }

      id = R.id.device_update_layout;
      ConstraintLayout deviceUpdateLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceUpdateLayout == null) {
        break missingId;
      }

      id = R.id.device_update_red_dot;
      // Any View subclass passes this lookup, so the layout may use any view type for this id.
      View deviceUpdateRedDot = ViewBindings.findChildViewById(rootView, id);
      if (deviceUpdateRedDot == null) {
        break missingId;
      }

      id = R.id.device_update_title;
      AppCompatTextView deviceUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceUpdateTitle == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_dial;
      ImageView ivDial = ViewBindings.findChildViewById(rootView, id);
      if (ivDial == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      AppCompatImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.no_data_dial;
      ConstraintLayout noDataDial = ViewBindings.findChildViewById(rootView, id);
      if (noDataDial == null) {
        break missingId;
      }

      id = R.id.notify_view;
      NotifyView notifyView = ViewBindings.findChildViewById(rootView, id);
      if (notifyView == null) {
        break missingId;
      }

      id = R.id.ns_layout;
      NestedScrollView nsLayout = ViewBindings.findChildViewById(rootView, id);
      if (nsLayout == null) {
        break missingId;
      }

      id = R.id.rv_device;
      RecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
        break missingId;
      }

      id = R.id.rv_dial;
      RecyclerView rvDial = ViewBindings.findChildViewById(rootView, id);
      if (rvDial == null) {
        break missingId;
      }

      id = R.id.rv_features;
      RecyclerView rvFeatures = ViewBindings.findChildViewById(rootView, id);
      if (rvFeatures == null) {
        break missingId;
      }

      id = R.id.status_bar_layout;
      // Looked up as plain View because the field stores a binding built from it, not the view
      // itself. The null check must come before StatusbarBinding.bind is given the view.
      View statusBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusBarLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so a failure inside StatusbarBinding.bind surfaces
      // ahead of a missing total_dial_layout or any later view.
      StatusbarBinding binding_statusBarLayout = StatusbarBinding.bind(statusBarLayout);

      id = R.id.total_dial_layout;
      ConstraintLayout totalDialLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalDialLayout == null) {
        break missingId;
      }

      id = R.id.tv_add_device;
      TextView tvAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvAddDevice == null) {
        break missingId;
      }

      id = R.id.tv_del_device;
      AppCompatTextView tvDelDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDelDevice == null) {
        break missingId;
      }

      id = R.id.tv_permission_settings;
      TextView tvPermissionSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionSettings == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_dial;
      TextView tvTotalDial = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDial == null) {
        break missingId;
      }

      // Reached only when all 29 lookups succeeded. The cast assumes the layout's top element is a
      // LinearLayoutCompat; binding a tree with any other root type throws ClassCastException.
      return new FragmentDeviceHomeBinding((LinearLayoutCompat) rootView, audioNotifyView,
          clDailTitle, deviceGuideIcon, deviceGuideLayout, deviceGuideTip, deviceInfoLayout,
          deviceKeepAliveLayout, deviceKeepAliveTip, deviceKeepAliveTipDesc, deviceResetLayout,
          deviceUpdateLayout, deviceUpdateRedDot, deviceUpdateTitle, ivArrow, ivDial, ivMenu,
          noDataDial, notifyView, nsLayout, rvDevice, rvDial, rvFeatures, binding_statusBarLayout,
          totalDialLayout, tvAddDevice, tvDelDevice, tvPermissionSettings, tvTitle, tvTotalDial);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, so the message says
    // which view is absent. Example: if iv_menu and rv_dial are both missing, only iv_menu is
    // reported, because its lookup runs first and ends the block.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a complete binding or an
    // exception, never one with some fields unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
