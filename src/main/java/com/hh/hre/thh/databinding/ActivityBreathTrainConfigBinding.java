/*
 * Binds the breath training configuration layout into a holder of thirteen typed children under a
 * ConstraintLayout root, among them a WheelPicker and an ImageFilterView. Inflation always goes
 * through bind, which looks up the children in a fixed order. Each lookup either yields a view of
 * the declared type or stops the walk at the first absent id. Only a complete set reaches the
 * private constructor, so every public field of an instance refers to a view that exists.
 */
package com.hh.hre.thh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aigestudio.wheelpicker.WheelPicker;
import com.hh.hre.thh.R;

public final class ActivityBreathTrainConfigBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is the view bind was given, so its children are the ones the
   * fields point to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnMark;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageFilterView ivCover2;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvMusicName;

  @NonNull
  public final TextView tvOpenVip;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVipTip;

  @NonNull
  public final WheelPicker wheelPicker;

  /**
   * Private and only called by bind with values that are all non-null, so it assigns them without
   * checks.
   */
  private ActivityBreathTrainConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull ImageView btnMark, @NonNull Button btnStart,
      @NonNull ImageView imageView, @NonNull ImageView ivCover, @NonNull ImageFilterView ivCover2,
      @NonNull ImageView ivSelect, @NonNull TextView tvMusicName, @NonNull TextView tvOpenVip,
      @NonNull TextView tvTip, @NonNull TextView tvTitle, @NonNull TextView tvVipTip,
      @NonNull WheelPicker wheelPicker) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnMark = btnMark;
    this.btnStart = btnStart;
    this.imageView = imageView;
    this.ivCover = ivCover;
    this.ivCover2 = ivCover2;
    this.ivSelect = ivSelect;
    this.tvMusicName = tvMusicName;
    this.tvOpenVip = tvOpenVip;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.tvVipTip = tvVipTip;
    this.wheelPicker = wheelPicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBreathTrainConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller gets the root detached, with any layout params from
    // the root's XML dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBreathTrainConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the view, so the layout root, not parent, goes to bind;
    // the parent argument only shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_breath_train_config, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBreathTrainConfigBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnMark;
      ImageView btnMark = ViewBindings.findChildViewById(rootView, id);
      if (btnMark == null) {
        break missingId;
      }

      id = R.id.btnStart;
      Button btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivCover2;
      // The generic lookup casts to ImageFilterView on assignment, so a plain ImageView left under
      // ivCover2 throws ClassCastException here.
      ImageFilterView ivCover2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCover2 == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tvMusicName;
      TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      id = R.id.tvOpenVip;
      TextView tvOpenVip = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenVip == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVipTip;
      TextView tvVipTip = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTip == null) {
        break missingId;
      }

      id = R.id.wheelPicker;
      // wheelPicker is checked last; if the picker id is absent, every earlier lookup has still
      // run before the break.
      WheelPicker wheelPicker = ViewBindings.findChildViewById(rootView, id);
      if (wheelPicker == null) {
        break missingId;
      }

      // The ConstraintLayout cast assumes the layout's root element type; any other root fails
      // here with ClassCastException once all thirteen lookups have passed.
      return new ActivityBreathTrainConfigBinding((ConstraintLayout) rootView, btnBack, btnMark,
          btnStart, imageView, ivCover, ivCover2, ivSelect, tvMusicName, tvOpenVip, tvTip, tvTitle,
          tvVipTip, wheelPicker);
    }
    // Reached only by breaking out, so id names the first absent view in lookup order, for example
    // btnStart if it and tvVipTip are both missing. getResourceName throws its own exception if id
    // has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
