/*
 * Binds the activity_set_step_goal layout, rooted in a ConstraintLayout, to eight typed fields: a
 * TopBar, a SeekBar, a TextView with ID save and five AppCompatTextViews. inflate creates the tree
 * and delegates to bind. bind resolves each ID in turn and builds the instance only when none is
 * missing. Otherwise it throws a NullPointerException carrying the missing ID's resource name.
 */
package com.hh.hre.thh.databinding;

import a.TopBar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hh.hre.thh.R;

public final class ActivitySetStepGoalBinding implements ViewBinding {
  /**
   * Root view returned by getRoot, typed as ConstraintLayout to match the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView calorieTv;

  @NonNull
  public final AppCompatTextView cycleDuration;

  @NonNull
  public final TopBar mTopBar;

  @NonNull
  public final AppCompatTextView runDuration;

  /**
   * Declared as plain TextView, so any TextView or subclass at this ID satisfies the lookup.
   */
  @NonNull
  public final TextView save;

  /**
   * The SeekBar found under ID seek_bar; the binding only holds the reference and attaches no
   * listener.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final AppCompatTextView stepGoal;

  @NonNull
  public final AppCompatTextView walkDuration;

  private ActivitySetStepGoalBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView calorieTv, @NonNull AppCompatTextView cycleDuration,
      @NonNull TopBar mTopBar, @NonNull AppCompatTextView runDuration, @NonNull TextView save,
      @NonNull SeekBar seekBar, @NonNull AppCompatTextView stepGoal,
      @NonNull AppCompatTextView walkDuration) {
    this.rootView = rootView;
    this.calorieTv = calorieTv;
    this.cycleDuration = cycleDuration;
    this.mTopBar = mTopBar;
    this.runDuration = runDuration;
    this.save = save;
    this.seekBar = seekBar;
    this.stepGoal = stepGoal;
    this.walkDuration = walkDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetStepGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent fails at parent.addView.
   */
  @NonNull
  public static ActivitySetStepGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets its layout params apply to the root without
    // adding the root yet.
    View root = inflater.inflate(R.layout.activity_set_step_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetStepGoalBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below sets id first, so a break leaves id naming the view that was missing.
    missingId: {
      id = R.id.calorie_tv;
      AppCompatTextView calorieTv = ViewBindings.findChildViewById(rootView, id);
      if (calorieTv == null) {
        break missingId;
      }

      id = R.id.cycle_duration;
      AppCompatTextView cycleDuration = ViewBindings.findChildViewById(rootView, id);
      if (cycleDuration == null) {
        break missingId;
      }

      id = R.id.mTopBar;
      TopBar mTopBar = ViewBindings.findChildViewById(rootView, id);
      if (mTopBar == null) {
        break missingId;
      }

      id = R.id.run_duration;
      AppCompatTextView runDuration = ViewBindings.findChildViewById(rootView, id);
      if (runDuration == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.stepGoal;
      AppCompatTextView stepGoal = ViewBindings.findChildViewById(rootView, id);
      if (stepGoal == null) {
        break missingId;
      }

      id = R.id.walk_duration;
      AppCompatTextView walkDuration = ViewBindings.findChildViewById(rootView, id);
      if (walkDuration == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast requires the layout root to be a
      // ConstraintLayout.
      return new ActivitySetStepGoalBinding((ConstraintLayout) rootView, calorieTv, cycleDuration,
          mTopBar, runDuration, save, seekBar, stepGoal, walkDuration);
    }
    // Resolves the numeric ID to its resource name for the message, for example one ending in
    // id/seek_bar when the SeekBar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
