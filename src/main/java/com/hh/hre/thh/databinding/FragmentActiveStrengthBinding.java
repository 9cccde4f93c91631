/*
 * Collects typed, non-null references to the views of the fragment_active_strength layout in one
 * object. A caller either inflates the layout through one of the two inflate methods or hands an
 * already inflated root to bind. Both routes end in bind, which looks up each required child by id
 * in a fixed order. If any child is absent it throws, naming that child's id; otherwise it passes
 * all of them to the private constructor. The instance stores only these references and has no
 * other state.
 */
package com.hh.hre.thh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bf.DD;

import c.DE;

import com.hh.hre.thh.R;

/**
 * Every public field is final and set once by the constructor, so a caller that inflates the
 * layout again must call bind again to get references to the new views.
 */
public final class FragmentActiveStrengthBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts its argument to LinearLayoutCompat only
   * after all lookups succeed, so a layout whose top-level view is another type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView avgStrength;

  @NonNull
  public final LinearLayoutCompat avgStrengthLayout;

  @NonNull
  public final TextView cycleStrengthPercent;

  @NonNull
  public final ImageView ivLast;

  @NonNull
  public final ImageView ivRight;

  /**
   * Typed by the class declared for this field; findChildViewById returns its generic result
   * unchecked, so a view of another class under this id throws ClassCastException at the
   * assignment in bind.
   */
  @NonNull
  public final DD mNormalBarChart;

  @NonNull
  public final TextView otherStrengthPercent;

  @NonNull
  public final TextView proportionTitle;

  @NonNull
  public final TextView runStrengthPercent;

  @NonNull
  public final View spaceView;

  @NonNull
  public final DE strengthProportionView;

  @NonNull
  public final CardView strengthProportionViewLayout;

  @NonNull
  public final TextView totalStrength;

  @NonNull
  public final LinearLayoutCompat totalStrengthLayout;

  @NonNull
  public final TextView trainStrengthPercent;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView walkStrengthPercent;

  private FragmentActiveStrengthBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView avgStrength, @NonNull LinearLayoutCompat avgStrengthLayout,
      @NonNull TextView cycleStrengthPercent, @NonNull ImageView ivLast, @NonNull ImageView ivRight,
      @NonNull DD mNormalBarChart, @NonNull TextView otherStrengthPercent,
      @NonNull TextView proportionTitle, @NonNull TextView runStrengthPercent,
      @NonNull View spaceView, @NonNull DE strengthProportionView,
      @NonNull CardView strengthProportionViewLayout, @NonNull TextView totalStrength,
      @NonNull LinearLayoutCompat totalStrengthLayout, @NonNull TextView trainStrengthPercent,
      @NonNull TextView tvData, @NonNull TextView tvDay, @NonNull TextView tvTime,
      @NonNull TextView walkStrengthPercent) {
    this.rootView = rootView;
    this.avgStrength = avgStrength;
    this.avgStrengthLayout = avgStrengthLayout;
    this.cycleStrengthPercent = cycleStrengthPercent;
    this.ivLast = ivLast;
    this.ivRight = ivRight;
    this.mNormalBarChart = mNormalBarChart;
    this.otherStrengthPercent = otherStrengthPercent;
    this.proportionTitle = proportionTitle;
    this.runStrengthPercent = runStrengthPercent;
    this.spaceView = spaceView;
    this.strengthProportionView = strengthProportionView;
    this.strengthProportionViewLayout = strengthProportionViewLayout;
    this.totalStrength = totalStrength;
    this.totalStrengthLayout = totalStrengthLayout;
    this.trainStrengthPercent = trainStrengthPercent;
    this.tvData = tvData;
    this.tvDay = tvDay;
    this.tvTime = tvTime;
    this.walkStrengthPercent = walkStrengthPercent;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActiveStrengthBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActiveStrengthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching through it would return the
    // parent instead of the layout root that bind needs; a non-null parent still supplies the
    // root's layout params.
    View root = inflater.inflate(R.layout.fragment_active_strength, parent, false);
    // A true attachToParent requires a non-null parent, since parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActiveStrengthBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Because the order is fixed, only the earliest absent view is reported: if avg_strength
      // exists but avg_strength_layout does not, id holds R.id.avg_strength_layout when the block
      // is left.
      id = R.id.avg_strength;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and gives null when the id is absent or the root is not a ViewGroup.
      TextView avgStrength = ViewBindings.findChildViewById(rootView, id);
      if (avgStrength == null) {
        break missingId;
      }

      id = R.id.avg_strength_layout;
      LinearLayoutCompat avgStrengthLayout = ViewBindings.findChildViewById(rootView, id);
      if (avgStrengthLayout == null) {
        break missingId;
      }

      id = R.id.cycle_strength_percent;
      TextView cycleStrengthPercent = ViewBindings.findChildViewById(rootView, id);
      if (cycleStrengthPercent == null) {
        break missingId;
      }

      id = R.id.iv_last;
      ImageView ivLast = ViewBindings.findChildViewById(rootView, id);
      if (ivLast == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.mNormalBarChart;
      DD mNormalBarChart = ViewBindings.findChildViewById(rootView, id);
      if (mNormalBarChart == null) {
        break missingId;
      }

      id = R.id.other_strength_percent;
      TextView otherStrengthPercent = ViewBindings.findChildViewById(rootView, id);
      if (otherStrengthPercent == null) {
        break missingId;
      }

      id = R.id.proportion_title;
      TextView proportionTitle = ViewBindings.findChildViewById(rootView, id);
      if (proportionTitle == null) {
        break missingId;
      }

      id = R.id.run_strength_percent;
      TextView runStrengthPercent = ViewBindings.findChildViewById(rootView, id);
      if (runStrengthPercent == null) {
        break missingId;
      }

      id = R.id.space_view;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.strength_proportionView;
      DE strengthProportionView = ViewBindings.findChildViewById(rootView, id);
      if (strengthProportionView == null) {
        break missingId;
      }

      id = R.id.strength_proportionView_layout;
      CardView strengthProportionViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (strengthProportionViewLayout == null) {
        break missingId;
      }

      id = R.id.total_strength;
      TextView totalStrength = ViewBindings.findChildViewById(rootView, id);
      if (totalStrength == null) {
        break missingId;
      }

      id = R.id.total_strength_layout;
      LinearLayoutCompat totalStrengthLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalStrengthLayout == null) {
        break missingId;
      }

      id = R.id.train_strength_percent;
      TextView trainStrengthPercent = ViewBindings.findChildViewById(rootView, id);
      if (trainStrengthPercent == null) {
        break missingId;
      }

      id = R.id.tvData;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tvDay;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.walk_strength_percent;
      TextView walkStrengthPercent = ViewBindings.findChildViewById(rootView, id);
      if (walkStrengthPercent == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned a view; the cast applies to the root
      // alone.
      return new FragmentActiveStrengthBinding((LinearLayoutCompat) rootView, avgStrength,
          avgStrengthLayout, cycleStrengthPercent, ivLast, ivRight, mNormalBarChart,
          otherStrengthPercent, proportionTitle, runStrengthPercent, spaceView,
          strengthProportionView, strengthProportionViewLayout, totalStrength, totalStrengthLayout,
          trainStrengthPercent, tvData, tvDay, tvTime, walkStrengthPercent);
    }
    // Reached only through a break. getResourceName turns the integer id into its
    // package:type/entry name, so the message ends in something like id/avg_strength_layout
    // instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is raised as an exception rather than returned as null, so a caller gets
    // either a fully populated binding or a NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
