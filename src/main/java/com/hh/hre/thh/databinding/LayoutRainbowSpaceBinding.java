/*
 * Binds a FrameLayout-rooted layout to typed references for its fourteen child views: two
 * ShapeableImageViews, an AppCompatImageView, a LinearLayoutCompat and ten AppCompatTextViews.
 * Both inflate methods end in bind, which looks each child up by id under the root in a fixed
 * order and builds the binding only when all are found. The first missing id stops the lookups and
 * is reported by resource name in a NullPointerException, so no partly bound instance is ever
 * returned.
 */
package com.hh.hre.thh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.hh.hre.thh.R;

public final class LayoutRainbowSpaceBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView currentProgressView;

  @NonNull
  public final AppCompatImageView ivSpaceFlag;

  @NonNull
  public final LinearLayoutCompat llSpace;

  @NonNull
  public final ShapeableImageView previousProgressView;

  @NonNull
  public final AppCompatTextView tvCurrentPre;

  @NonNull
  public final AppCompatTextView tvCurrentUnit;

  @NonNull
  public final AppCompatTextView tvCurrentValue;

  @NonNull
  public final AppCompatTextView tvPreviousPre;

  @NonNull
  public final AppCompatTextView tvPreviousUnit;

  @NonNull
  public final AppCompatTextView tvPreviousValue;

  @NonNull
  public final AppCompatTextView tvSpacePre;

  @NonNull
  public final AppCompatTextView tvSpaceType;

  @NonNull
  public final AppCompatTextView tvSpaceUnit;

  @NonNull
  public final AppCompatTextView tvSpaceValue;

  /**
   * Parameters follow the order in which bind looks the views up. Swapping two AppCompatTextView
   * arguments would still compile but would wire fields to the wrong views.
   */
  private LayoutRainbowSpaceBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView currentProgressView, @NonNull AppCompatImageView ivSpaceFlag,
      @NonNull LinearLayoutCompat llSpace, @NonNull ShapeableImageView previousProgressView,
      @NonNull AppCompatTextView tvCurrentPre, @NonNull AppCompatTextView tvCurrentUnit,
      @NonNull AppCompatTextView tvCurrentValue, @NonNull AppCompatTextView tvPreviousPre,
      @NonNull AppCompatTextView tvPreviousUnit, @NonNull AppCompatTextView tvPreviousValue,
      @NonNull AppCompatTextView tvSpacePre, @NonNull AppCompatTextView tvSpaceType,
      @NonNull AppCompatTextView tvSpaceUnit, @NonNull AppCompatTextView tvSpaceValue) {
    this.rootView = rootView;
    this.currentProgressView = currentProgressView;
    this.ivSpaceFlag = ivSpaceFlag;
    this.llSpace = llSpace;
    this.previousProgressView = previousProgressView;
    this.tvCurrentPre = tvCurrentPre;
    this.tvCurrentUnit = tvCurrentUnit;
    this.tvCurrentValue = tvCurrentValue;
    this.tvPreviousPre = tvPreviousPre;
    this.tvPreviousUnit = tvPreviousUnit;
    this.tvPreviousValue = tvPreviousValue;
    this.tvSpacePre = tvSpacePre;
    this.tvSpaceType = tvSpaceType;
    this.tvSpaceUnit = tvSpaceUnit;
    this.tvSpaceValue = tvSpaceValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRainbowSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the returned root has no layout parameters derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRainbowSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value as the layout root instead of parent; when
    // attachToParent is true the root is added afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_rainbow_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRainbowSpaceBinding bind(@NonNull View rootView) {
    // Declared before the block so that the id of the failed lookup survives the break.
    int id;
    // Lookups run in the listed order and stop at the first null. For example, if ll_space is
    // missing, current_progress_view and iv_space_flag are found, id becomes R.id.ll_space, and
    // the break skips the remaining eleven lookups.
    missingId: {
      id = R.id.current_progress_view;
      // The result is cast to the assignment's type, so a child of an incompatible class throws
      // ClassCastException rather than returning null.
      ShapeableImageView currentProgressView = ViewBindings.findChildViewById(rootView, id);
      if (currentProgressView == null) {
        break missingId;
      }

      id = R.id.iv_space_flag;
      AppCompatImageView ivSpaceFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivSpaceFlag == null) {
        break missingId;
      }

      id = R.id.ll_space;
      LinearLayoutCompat llSpace = ViewBindings.findChildViewById(rootView, id);
      if (llSpace == null) {
        break missingId;
      }

      id = R.id.previous_progress_view;
      ShapeableImageView previousProgressView = ViewBindings.findChildViewById(rootView, id);
      if (previousProgressView == null) {
        break missingId;
      }

      id = R.id.tv_current_pre;
      AppCompatTextView tvCurrentPre = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPre == null) {
        break missingId;
      }

      id = R.id.tv_current_unit;
      AppCompatTextView tvCurrentUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentUnit == null) {
        break missingId;
      }

      id = R.id.tv_current_value;
      AppCompatTextView tvCurrentValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentValue == null) {
        break missingId;
      }

      id = R.id.tv_previous_pre;
      AppCompatTextView tvPreviousPre = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviousPre == null) {
        break missingId;
      }

      id = R.id.tv_previous_unit;
      AppCompatTextView tvPreviousUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviousUnit == null) {
        break missingId;
      }

      id = R.id.tv_previous_value;
      AppCompatTextView tvPreviousValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviousValue == null) {
        break missingId;
      }

      id = R.id.tv_space_pre;
      AppCompatTextView tvSpacePre = ViewBindings.findChildViewById(rootView, id);
      if (tvSpacePre == null) {
        break missingId;
      }

      id = R.id.tv_space_type;
      AppCompatTextView tvSpaceType = ViewBindings.findChildViewById(rootView, id);
      if (tvSpaceType == null) {
        break missingId;
      }

      id = R.id.tv_space_unit;
      AppCompatTextView tvSpaceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvSpaceUnit == null) {
        break missingId;
      }

      id = R.id.tv_space_value;
      AppCompatTextView tvSpaceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSpaceValue == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new LayoutRainbowSpaceBinding((FrameLayout) rootView, currentProgressView, ivSpaceFlag,
          llSpace, previousProgressView, tvCurrentPre, tvCurrentUnit, tvCurrentValue, tvPreviousPre,
          tvPreviousUnit, tvPreviousValue, tvSpacePre, tvSpaceType, tvSpaceUnit, tvSpaceValue);
    }
    // getResourceName gives the id's package:type/entry name for the message, and throws
    // Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
