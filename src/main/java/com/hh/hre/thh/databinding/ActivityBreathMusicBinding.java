/*
 * Binds the views of the breath music layout into one object that holds typed, non-null references
 * to them, so callers need not repeat id lookups. Both inflate methods end in bind, and callers
 * with an already inflated root can call bind directly. bind finds all thirteen child views before
 * the private constructor runs. A built instance therefore never holds a missing view, and a
 * failed lookup throws instead.
 */
package com.hh.hre.thh.databinding;

import a.TopBar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import b.CircleProgressBar;

import com.hh.hre.thh.R;

public final class ActivityBreathMusicBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, the one accessor ViewBinding requires; the
   * public fields below give the children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnLike;

  @NonNull
  public final ImageView btnMark;

  @NonNull
  public final CircleProgressBar circleProgressBar;

  @NonNull
  public final ConstraintLayout clSelect;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageFilterView ivCover2;

  @NonNull
  public final ImageView ivDot;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TopBar titleBar;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvMusicName;

  @NonNull
  public final TextView tvType;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null;
   * it stores the references with no further checks.
   */
  private ActivityBreathMusicBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnLike,
      @NonNull ImageView btnMark, @NonNull CircleProgressBar circleProgressBar,
      @NonNull ConstraintLayout clSelect, @NonNull ImageView ivCover,
      @NonNull ImageFilterView ivCover2, @NonNull ImageView ivDot, @NonNull ImageView ivPlay,
      @NonNull RecyclerView recyclerView, @NonNull TopBar titleBar, @NonNull TextView tvDuration,
      @NonNull TextView tvMusicName, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.btnLike = btnLike;
    this.btnMark = btnMark;
    this.circleProgressBar = circleProgressBar;
    this.clSelect = clSelect;
    this.ivCover = ivCover;
    this.ivCover2 = ivCover2;
    this.ivDot = ivDot;
    this.ivPlay = ivPlay;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.tvDuration = tvDuration;
    this.tvMusicName = tvMusicName;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBreathMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate. With a null parent, the layout params written on the root
    // element in XML are dropped, and the root is added nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBreathMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing parent still lets the inflater build the root's
    // layout params for that parent. Attaching by hand below keeps the inflated layout root as the
    // value handed to bind, since inflating with attach set to true would return the parent.
    View root = inflater.inflate(R.layout.activity_breath_music, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBreathMusicBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btnLike;
      // findChildViewById is generic, so its result is cast to the variable's type here; a view of
      // another class under this id throws ClassCastException rather than giving null.
      ImageView btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btnMark;
      ImageView btnMark = ViewBindings.findChildViewById(rootView, id);
      if (btnMark == null) {
        break missingId;
      }

      id = R.id.circleProgressBar;
      CircleProgressBar circleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circleProgressBar == null) {
        break missingId;
      }

      id = R.id.clSelect;
      ConstraintLayout clSelect = ViewBindings.findChildViewById(rootView, id);
      if (clSelect == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivCover2;
      ImageFilterView ivCover2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCover2 == null) {
        break missingId;
      }

      id = R.id.ivDot;
      ImageView ivDot = ViewBindings.findChildViewById(rootView, id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TopBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvMusicName;
      TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root throws
      // ClassCastException here, even after every child lookup has passed.
      return new ActivityBreathMusicBinding((ConstraintLayout) rootView, btnLike, btnMark,
          circleProgressBar, clSelect, ivCover, ivCover2, ivDot, ivPlay, recyclerView, titleBar,
          tvDuration, tvMusicName, tvType);
    }
    // Only a break reaches this line, so id holds the first id that was not found. getResourceName
    // gives its name in package:type/entry form for the message. For example, if both btnMark and
    // tvType are absent, the message names btnMark because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
