/*
 * Binds the breath training layout into a holder of eighteen typed child references, together with
 * its ConstraintLayout root. The holder includes two ConstraintLayout Group helpers and a plain
 * View. The inflate methods inflate the layout, attach it by hand if asked, and pass the root to
 * bind. bind looks up each child in a fixed order and calls the private constructor once all have
 * been found. If any is absent, it throws a NullPointerException naming that view's id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hh.hre.thh.R;

public final class ActivityBreathTrainBinding implements ViewBinding {
  /**
   * Private root reference; getRoot is the only way out, and it returns the same object bind
   * received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnFinish;

  @NonNull
  public final Button btnShare;

  /**
   * A ConstraintLayout Group is itself a View subclass, so it can be found by id like any child;
   * setting its visibility changes the views it references in the layout.
   */
  @NonNull
  public final Group groupMusic;

  @NonNull
  public final Group groupShare;

  @NonNull
  public final ImageView ivCircle;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivSelect;

  /**
   * Typed only as View, so any widget class placed under this id satisfies the lookup; only its
   * absence makes bind fail.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvFinish01;

  @NonNull
  public final TextView tvFinish02;

  @NonNull
  public final TextView tvFinish03;

  @NonNull
  public final TextView tvMin;

  @NonNull
  public final TextView tvMusicName;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvRelax;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached solely from bind once all eighteen lookups have returned views, so no field of a built
   * instance is ever null.
   */
  private ActivityBreathTrainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull Button btnFinish, @NonNull Button btnShare,
      @NonNull Group groupMusic, @NonNull Group groupShare, @NonNull ImageView ivCircle,
      @NonNull ImageView ivCover, @NonNull ImageView ivSelect, @NonNull View line,
      @NonNull TextView tvDuration, @NonNull TextView tvFinish01, @NonNull TextView tvFinish02,
      @NonNull TextView tvFinish03, @NonNull TextView tvMin, @NonNull TextView tvMusicName,
      @NonNull TextView tvNum, @NonNull TextView tvRelax, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnFinish = btnFinish;
    this.btnShare = btnShare;
    this.groupMusic = groupMusic;
    this.groupShare = groupShare;
    this.ivCircle = ivCircle;
    this.ivCover = ivCover;
    this.ivSelect = ivSelect;
    this.line = line;
    this.tvDuration = tvDuration;
    this.tvFinish01 = tvFinish01;
    this.tvFinish02 = tvFinish02;
    this.tvFinish03 = tvFinish03;
    this.tvMin = tvMin;
    this.tvMusicName = tvMusicName;
    this.tvNum = tvNum;
    this.tvRelax = tvRelax;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBreathTrainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; the caller must add getRoot() to a container
    // itself if it needs one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBreathTrainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false on purpose. With true, the inflater would return parent
    // rather than the layout root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_breath_train, parent, false);
    if (attachToParent) {
      // This needs a non-null parent whenever attachToParent is true, or it throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBreathTrainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnFinish;
      // Button is checked by type through the generic cast on assignment; a view of a different
      // class here throws ClassCastException rather than being reported as missing.
      Button btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btnShare;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.groupMusic;
      // Finding the groups depends on the Group elements having these ids in the layout; without
      // them, bind stops at groupMusic or groupShare with the missing-id message.
      Group groupMusic = ViewBindings.findChildViewById(rootView, id);
      if (groupMusic == null) {
        break missingId;
      }

      id = R.id.groupShare;
      Group groupShare = ViewBindings.findChildViewById(rootView, id);
      if (groupShare == null) {
        break missingId;
      }

      id = R.id.ivCircle;
      ImageView ivCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivCircle == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvFinish01;
      TextView tvFinish01 = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish01 == null) {
        break missingId;
      }

      id = R.id.tvFinish02;
      TextView tvFinish02 = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish02 == null) {
        break missingId;
      }

      id = R.id.tvFinish03;
      TextView tvFinish03 = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish03 == null) {
        break missingId;
      }

      id = R.id.tvMin;
      TextView tvMin = ViewBindings.findChildViewById(rootView, id);
      if (tvMin == null) {
        break missingId;
      }

      id = R.id.tvMusicName;
      TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      id = R.id.tvNum;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tvRelax;
      TextView tvRelax = ViewBindings.findChildViewById(rootView, id);
      if (tvRelax == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every local here is non-null. The cast to ConstraintLayout is the last check, and it fails
      // with ClassCastException if the layout's root element is of another class.
      return new ActivityBreathTrainBinding((ConstraintLayout) rootView, btnBack, btnFinish,
          btnShare, groupMusic, groupShare, ivCircle, ivCover, ivSelect, line, tvDuration,
          tvFinish01, tvFinish02, tvFinish03, tvMin, tvMusicName, tvNum, tvRelax, tvTitle);
    }
    // Only the labelled block's break leads here, with id left at the failing lookup. For example,
    // with tvFinish02 and tvRelax both absent, tvFinish02 is named because it comes first, and the
    // rest are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
