/*
 * Binds the views of the fragment_weight_day layout to typed final fields, so callers can reach
 * them without looking them up. A caller either calls inflate, which hands the new root to bind,
 * or passes an already inflated root straight to bind. bind looks up each required child by id in
 * a fixed order. On the first one it cannot find, it throws with that id's resource name, so the
 * constructor is called only after every lookup succeeds. A finished instance only holds these
 * references and returns the root.
 */
package com.hh.hre.thh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import c.DG;

import com.hh.hre.thh.R;

/**
 * The constructor is private, so instances come only from bind, and every field has passed bind's
 * null check before it is stored.
 */
public final class FragmentWeightDayBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind also stores this same object in shareLayout.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ConstraintLayout layoutTarget;

  @NonNull
  public final ConstraintLayout layoutWeightValue;

  /**
   * The view of type DG under R.id.process_view. The generic lookup result is cast to DG on
   * assignment, so a view of another type at that id fails with ClassCastException rather than the
   * missing-view exception.
   */
  @NonNull
  public final DG processView;

  /**
   * Not a separate child: bind puts the root layout itself here, so anything done to this view
   * applies to the whole layout.
   */
  @NonNull
  public final LinearLayoutCompat shareLayout;

  @NonNull
  public final ConstraintLayout singleValueLayout;

  @NonNull
  public final TextView tvChangeWeight;

  @NonNull
  public final TextView tvFirstWeight;

  @NonNull
  public final TextView tvFirstWeightTitle;

  @NonNull
  public final TextView tvMbiType;

  @NonNull
  public final TextView tvSetTarget;

  @NonNull
  public final TextView tvTargetWeight;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitleDate;

  @NonNull
  public final AppCompatTextView tvWeightUnit;

  @NonNull
  public final AppCompatTextView tvWeightValue;

  /**
   * Called only from bind after all lookups succeeded; it stores the references as given and
   * checks nothing itself.
   */
  private FragmentWeightDayBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull View divider1, @NonNull View divider2, @NonNull ImageView ivLeft,
      @NonNull ImageView ivRight, @NonNull ConstraintLayout layoutTarget,
      @NonNull ConstraintLayout layoutWeightValue, @NonNull DG processView,
      @NonNull LinearLayoutCompat shareLayout, @NonNull ConstraintLayout singleValueLayout,
      @NonNull TextView tvChangeWeight, @NonNull TextView tvFirstWeight,
      @NonNull TextView tvFirstWeightTitle, @NonNull TextView tvMbiType,
      @NonNull TextView tvSetTarget, @NonNull TextView tvTargetWeight, @NonNull TextView tvTime,
      @NonNull TextView tvTitleDate, @NonNull AppCompatTextView tvWeightUnit,
      @NonNull AppCompatTextView tvWeightValue) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.layoutTarget = layoutTarget;
    this.layoutWeightValue = layoutWeightValue;
    this.processView = processView;
    this.shareLayout = shareLayout;
    this.singleValueLayout = singleValueLayout;
    this.tvChangeWeight = tvChangeWeight;
    this.tvFirstWeight = tvFirstWeight;
    this.tvFirstWeightTitle = tvFirstWeightTitle;
    this.tvMbiType = tvMbiType;
    this.tvSetTarget = tvSetTarget;
    this.tvTargetWeight = tvTargetWeight;
    this.tvTime = tvTime;
    this.tvTitleDate = tvTitleDate;
    this.tvWeightUnit = tvWeightUnit;
    this.tvWeightValue = tvWeightValue;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout params are not resolved against any
   * container, and the result is left unattached.
   */
  @NonNull
  public static FragmentWeightDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeightDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the root is added by hand below only when
    // requested; with attachToParent true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_weight_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeightDayBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup being tried, so after a break it names the missing
    // view, and getResourceName resolves it below.
    int id;
    // Any null result breaks out of this labelled block and skips the return. Because the checks
    // run in the listed order, if divider_1 and iv_left are both absent, only divider_1 is
    // reported.
    missingId: {
      id = R.id.divider_1;
      // findChildViewById returns null when no view with this id sits among the root's
      // descendants, and its generic result is cast to the declared type on assignment.
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.layout_target;
      ConstraintLayout layoutTarget = ViewBindings.findChildViewById(rootView, id);
      if (layoutTarget == null) {
        break missingId;
      }

      id = R.id.layout_weight_value;
      ConstraintLayout layoutWeightValue = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeightValue == null) {
        break missingId;
      }

      id = R.id.process_view;
      DG processView = ViewBindings.findChildViewById(rootView, id);
      if (processView == null) {
        break missingId;
      }

      // The root is cast instead of looked up, because findChildViewById searches only below the
      // root. A root that is not a LinearLayoutCompat throws ClassCastException here, before the
      // remaining ids are checked.
      LinearLayoutCompat shareLayout = (LinearLayoutCompat) rootView;

      id = R.id.single_value_layout;
      ConstraintLayout singleValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (singleValueLayout == null) {
        break missingId;
      }

      id = R.id.tv_change_weight;
      TextView tvChangeWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeWeight == null) {
        break missingId;
      }

      id = R.id.tv_first_weight;
      TextView tvFirstWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstWeight == null) {
        break missingId;
      }

      id = R.id.tv_first_weight_title;
      TextView tvFirstWeightTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstWeightTitle == null) {
        break missingId;
      }

      id = R.id.tv_mbi_type;
      TextView tvMbiType = ViewBindings.findChildViewById(rootView, id);
      if (tvMbiType == null) {
        break missingId;
      }

      id = R.id.tv_set_target;
      TextView tvSetTarget = ViewBindings.findChildViewById(rootView, id);
      if (tvSetTarget == null) {
        break missingId;
      }

      id = R.id.tv_target_weight;
      TextView tvTargetWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetWeight == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title_date;
      TextView tvTitleDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDate == null) {
        break missingId;
      }

      id = R.id.tv_weight_unit;
      AppCompatTextView tvWeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightUnit == null) {
        break missingId;
      }

      id = R.id.tv_weight_value;
      AppCompatTextView tvWeightValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightValue == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so getRoot and shareLayout return the same
      // object.
      return new FragmentWeightDayBinding((LinearLayoutCompat) rootView, divider1, divider2, ivLeft,
          ivRight, layoutTarget, layoutWeightValue, processView, shareLayout, singleValueLayout,
          tvChangeWeight, tvFirstWeight, tvFirstWeightTitle, tvMbiType, tvSetTarget,
          tvTargetWeight, tvTime, tvTitleDate, tvWeightUnit, tvWeightValue);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
