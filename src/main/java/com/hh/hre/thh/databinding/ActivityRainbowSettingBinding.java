/*
 * Wraps the inflated activity_rainbow_setting layout, whose root is a LinearLayoutCompat, and
 * exposes its fifteen required child views as final fields. Callers then do not need repeated
 * findViewById calls. Either inflate overload creates the view tree and passes it to bind. bind
 * looks up every child ID in a fixed order and calls the private constructor only when all of them
 * are found. If any lookup returns null, bind throws a NullPointerException naming the first
 * missing ID, so a partly filled binding is never returned.
 */
package com.hh.hre.thh.databinding;

import a.TopBar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hh.hre.thh.R;

public final class ActivityRainbowSettingBinding implements ViewBinding {
  /**
   * Root of the inflated layout; it is private and reached only through getRoot, while the child
   * views below are public.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView activeArrow;

  @NonNull
  public final ConstraintLayout activeLayout;

  @NonNull
  public final AppCompatImageView ivStrengthArrow;

  @NonNull
  public final AppCompatImageView ivWalkArrow;

  @NonNull
  public final TopBar mTopBar;

  @NonNull
  public final ConstraintLayout strengthLayout;

  @NonNull
  public final TextView tvActiveHint;

  @NonNull
  public final AppCompatTextView tvActiveTitle;

  @NonNull
  public final AppCompatTextView tvActiveValue;

  @NonNull
  public final TextView tvStrengthHint;

  @NonNull
  public final AppCompatTextView tvStrengthTitle;

  @NonNull
  public final AppCompatTextView tvStrengthValue;

  @NonNull
  public final AppCompatTextView tvWalkTitle;

  @NonNull
  public final AppCompatTextView tvWalkValue;

  @NonNull
  public final ConstraintLayout walkLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ActivityRainbowSettingBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView activeArrow, @NonNull ConstraintLayout activeLayout,
      @NonNull AppCompatImageView ivStrengthArrow, @NonNull AppCompatImageView ivWalkArrow,
      @NonNull TopBar mTopBar, @NonNull ConstraintLayout strengthLayout,
      @NonNull TextView tvActiveHint, @NonNull AppCompatTextView tvActiveTitle,
      @NonNull AppCompatTextView tvActiveValue, @NonNull TextView tvStrengthHint,
      @NonNull AppCompatTextView tvStrengthTitle, @NonNull AppCompatTextView tvStrengthValue,
      @NonNull AppCompatTextView tvWalkTitle, @NonNull AppCompatTextView tvWalkValue,
      @NonNull ConstraintLayout walkLayout) {
    this.rootView = rootView;
    this.activeArrow = activeArrow;
    this.activeLayout = activeLayout;
    this.ivStrengthArrow = ivStrengthArrow;
    this.ivWalkArrow = ivWalkArrow;
    this.mTopBar = mTopBar;
    this.strengthLayout = strengthLayout;
    this.tvActiveHint = tvActiveHint;
    this.tvActiveTitle = tvActiveTitle;
    this.tvActiveValue = tvActiveValue;
    this.tvStrengthHint = tvStrengthHint;
    this.tvStrengthTitle = tvStrengthTitle;
    this.tvStrengthValue = tvStrengthValue;
    this.tvWalkTitle = tvWalkTitle;
    this.tvWalkValue = tvWalkValue;
    this.walkLayout = walkLayout;
  }

  /**
   * Returns the narrowed LinearLayoutCompat type rather than plain View, so callers can use it
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes from the XML are
   * not resolved against any container.
   */
  @NonNull
  public static ActivityRainbowSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityRainbowSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than the parent; a non-null parent still supplies the layout params for that root.
    View root = inflater.inflate(R.layout.activity_rainbow_setting, parent, false);
    // Attaching by hand after inflation keeps root pointing at the layout root, which bind needs
    // to cast.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRainbowSettingBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; because it is set before each search, after a break
    // it names the view that was not found.
    int id;
    // Labeled block used as a jump target: any null lookup breaks out to the error path below, and
    // reaching the return means every view was found.
    missingId: {
      id = R.id.active_arrow;
      // findChildViewById searches the views under rootView, not rootView itself, and returns null
      // if none has this ID.
      AppCompatImageView activeArrow = ViewBindings.findChildViewById(rootView, id);
      if (activeArrow == null) {
        break missingId;
      }

      id = R.id.active_layout;
      ConstraintLayout activeLayout = ViewBindings.findChildViewById(rootView, id);
      if (activeLayout == null) {
        break missingId;
      }

      id = R.id.iv_strength_arrow;
      AppCompatImageView ivStrengthArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivStrengthArrow == null) {
        break missingId;
      }

      id = R.id.iv_walk_arrow;
      AppCompatImageView ivWalkArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivWalkArrow == null) {
        break missingId;
      }

      id = R.id.mTopBar;
      TopBar mTopBar = ViewBindings.findChildViewById(rootView, id);
      if (mTopBar == null) {
        break missingId;
      }

      id = R.id.strength_layout;
      ConstraintLayout strengthLayout = ViewBindings.findChildViewById(rootView, id);
      if (strengthLayout == null) {
        break missingId;
      }

      id = R.id.tv_active_hint;
      TextView tvActiveHint = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveHint == null) {
        break missingId;
      }

      id = R.id.tv_active_title;
      AppCompatTextView tvActiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveTitle == null) {
        break missingId;
      }

      id = R.id.tv_active_value;
      AppCompatTextView tvActiveValue = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveValue == null) {
        break missingId;
      }

      id = R.id.tv_strength_hint;
      TextView tvStrengthHint = ViewBindings.findChildViewById(rootView, id);
      if (tvStrengthHint == null) {
        break missingId;
      }

      id = R.id.tv_strength_title;
      AppCompatTextView tvStrengthTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStrengthTitle == null) {
        break missingId;
      }

      id = R.id.tv_strength_value;
      AppCompatTextView tvStrengthValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStrengthValue == null) {
        break missingId;
      }

      id = R.id.tv_walk_title;
      AppCompatTextView tvWalkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWalkTitle == null) {
        break missingId;
      }

      id = R.id.tv_walk_value;
      AppCompatTextView tvWalkValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWalkValue == null) {
        break missingId;
      }

      id = R.id.walk_layout;
      ConstraintLayout walkLayout = ViewBindings.findChildViewById(rootView, id);
      if (walkLayout == null) {
        break missingId;
      }

      // The cast is unchecked until run time; a layout root of another type would throw
      // ClassCastException here, after all lookups have passed.
      return new ActivityRainbowSettingBinding((LinearLayoutCompat) rootView, activeArrow,
          activeLayout, ivStrengthArrow, ivWalkArrow, mTopBar, strengthLayout, tvActiveHint,
          tvActiveTitle, tvActiveValue, tvStrengthHint, tvStrengthTitle, tvStrengthValue,
          tvWalkTitle, tvWalkValue, walkLayout);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so a missing
    // walk_layout yields a name ending in id/walk_layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
