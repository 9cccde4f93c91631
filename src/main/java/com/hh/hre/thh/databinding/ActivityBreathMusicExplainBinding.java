/*
 * Binds the views of the breath music explain layout into a holder of typed references. The holder
 * covers fourteen children, among them a MaterialButton, an AppCompatTextView and two
 * RecyclerViews that differ only by id. Control always runs from inflate or a direct call into
 * bind, which finds each child in a fixed order. Only when all are present does bind call the
 * private constructor. A missing child stops construction with an exception that names its
 * resource id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.hh.hre.thh.R;

public final class ActivityBreathMusicExplainBinding implements ViewBinding {
  /**
   * The inflated root, exposed through getRoot; callers use it to place the whole tree, while the
   * fields below reach single children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnLike;

  @NonNull
  public final MaterialButton btnVip;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final RecyclerView labelsView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvExplain;

  @NonNull
  public final TextView tvExplainTip;

  @NonNull
  public final TextView tvMin;

  @NonNull
  public final AppCompatTextView tvNum;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTip02;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to obtain an instance; each field is final and set once here
   * from lookups that already proved non-null.
   */
  private ActivityBreathMusicExplainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull ImageView btnLike, @NonNull MaterialButton btnVip,
      @NonNull ImageView ivCover, @NonNull ImageView ivPlay, @NonNull RecyclerView labelsView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvExplain,
      @NonNull TextView tvExplainTip, @NonNull TextView tvMin, @NonNull AppCompatTextView tvNum,
      @NonNull TextView tvTip, @NonNull TextView tvTip02, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnLike = btnLike;
    this.btnVip = btnVip;
    this.ivCover = ivCover;
    this.ivPlay = ivPlay;
    this.labelsView = labelsView;
    this.recyclerView = recyclerView;
    this.tvExplain = tvExplain;
    this.tvExplainTip = tvExplainTip;
    this.tvMin = tvMin;
    this.tvNum = tvNum;
    this.tvTip = tvTip;
    this.tvTip02 = tvTip02;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBreathMusicExplainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment; the root's XML layout
    // params are ignored because there is no parent to build them for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBreathMusicExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so the value returned here is always the
    // layout's own root, which bind needs for its lookups and cast.
    View root = inflater.inflate(R.layout.activity_breath_music_explain, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent makes this call throw NullPointerException; the
      // view is then already inflated but never bound.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBreathMusicExplainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnLike;
      ImageView btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btnVip;
      MaterialButton btnVip = ViewBindings.findChildViewById(rootView, id);
      if (btnVip == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.labelsView;
      // labelsView and recyclerView share a class, so only their ids keep them apart; swapping
      // these ids in the layout would still bind without error.
      RecyclerView labelsView = ViewBindings.findChildViewById(rootView, id);
      if (labelsView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvExplain;
      TextView tvExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvExplain == null) {
        break missingId;
      }

      id = R.id.tvExplainTip;
      TextView tvExplainTip = ViewBindings.findChildViewById(rootView, id);
      if (tvExplainTip == null) {
        break missingId;
      }

      id = R.id.tvMin;
      TextView tvMin = ViewBindings.findChildViewById(rootView, id);
      if (tvMin == null) {
        break missingId;
      }

      id = R.id.tvNum;
      // Declared as AppCompatTextView, so a plain TextView at tvNum fails with ClassCastException
      // on this assignment instead of breaking out as missing.
      AppCompatTextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTip02;
      TextView tvTip02 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip02 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A layout whose root is not a ConstraintLayout fails this cast with ClassCastException, not
      // with the missing-view message.
      return new ActivityBreathMusicExplainBinding((ConstraintLayout) rootView, btnBack, btnLike,
          btnVip, ivCover, ivPlay, labelsView, recyclerView, tvExplain, tvExplainTip, tvMin, tvNum,
          tvTip, tvTip02, tvTitle);
    }
    // id still holds the value set just before the failing lookup, so the message names exactly
    // one view: the first absent one in lookup order, such as btnBack when every child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
