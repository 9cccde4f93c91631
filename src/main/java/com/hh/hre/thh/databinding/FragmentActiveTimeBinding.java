/*
 * Collects typed, non-null references to the views of the fragment_active_time layout in one
 * object. Either inflate method creates the view tree and forwards its root to bind; a caller that
 * already has the root can call bind directly. bind checks twenty child ids in a fixed order and
 * stops at the first absent one, turning its id into a resource name for the exception message.
 * When all are present, the private constructor stores them with the root, and the object keeps
 * nothing else.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bf.DD;

import com.hh.hre.thh.R;

/**
 * The fields are public final, assigned once, so they always refer to the tree passed to bind; a
 * new tree needs a new binding.
 */
public final class FragmentActiveTimeBinding implements ViewBinding {
  /**
   * Typed as LinearLayoutCompat because bind casts the root to that class once every child is
   * found; any other root type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView activeTimeGoal;

  @NonNull
  public final LinearLayoutCompat allAvgLayout;

  @NonNull
  public final TextView avgActiveTime;

  @NonNull
  public final LinearLayoutCompat avgActiveTimeLayout;

  @NonNull
  public final TextView finishCount;

  @NonNull
  public final ImageView ivLast;

  @NonNull
  public final ImageView ivRight;

  /**
   * Both this and layoutUnMarkActive are required, so a layout variant that drops either one makes
   * bind throw rather than leave the field null.
   */
  @NonNull
  public final LinearLayoutCompat layoutMarkActive;

  @NonNull
  public final LinearLayoutCompat layoutUnMarkActive;

  @NonNull
  public final DD mNormalBarChart;

  @NonNull
  public final LinearLayoutCompat setActiveTimeGoalLayout;

  @NonNull
  public final View spaceView;

  /**
   * The only field typed ConstraintLayout; today_active_time_goal_layout must be declared with
   * that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout todayActiveTimeGoalLayout;

  @NonNull
  public final TextView totalActiveTime;

  @NonNull
  public final LinearLayoutCompat totalActiveTimeLayout;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView unMarkTime;

  @NonNull
  public final TextView unMarkTitle;

  /**
   * Private so that instances come only from bind, which has already rejected every null argument.
   */
  private FragmentActiveTimeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView activeTimeGoal, @NonNull LinearLayoutCompat allAvgLayout,
      @NonNull TextView avgActiveTime, @NonNull LinearLayoutCompat avgActiveTimeLayout,
      @NonNull TextView finishCount, @NonNull ImageView ivLast, @NonNull ImageView ivRight,
      @NonNull LinearLayoutCompat layoutMarkActive,
      @NonNull LinearLayoutCompat layoutUnMarkActive, @NonNull DD mNormalBarChart,
      @NonNull LinearLayoutCompat setActiveTimeGoalLayout, @NonNull View spaceView,
      @NonNull ConstraintLayout todayActiveTimeGoalLayout, @NonNull TextView totalActiveTime,
      @NonNull LinearLayoutCompat totalActiveTimeLayout, @NonNull TextView tvDay,
      @NonNull TextView tvStatus, @NonNull TextView tvTime, @NonNull TextView unMarkTime,
      @NonNull TextView unMarkTitle) {
    this.rootView = rootView;
    this.activeTimeGoal = activeTimeGoal;
    this.allAvgLayout = allAvgLayout;
    this.avgActiveTime = avgActiveTime;
    this.avgActiveTimeLayout = avgActiveTimeLayout;
    this.finishCount = finishCount;
    this.ivLast = ivLast;
    this.ivRight = ivRight;
    this.layoutMarkActive = layoutMarkActive;
    this.layoutUnMarkActive = layoutUnMarkActive;
    this.mNormalBarChart = mNormalBarChart;
    this.setActiveTimeGoalLayout = setActiveTimeGoalLayout;
    this.spaceView = spaceView;
    this.todayActiveTimeGoalLayout = todayActiveTimeGoalLayout;
    this.totalActiveTime = totalActiveTime;
    this.totalActiveTimeLayout = totalActiveTimeLayout;
    this.tvDay = tvDay;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
    this.unMarkTime = unMarkTime;
    this.unMarkTitle = unMarkTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActiveTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given a container's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActiveTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, because with attach set it would return the
    // parent, and bind must receive the layout's own root; the parent, when given, still shapes
    // the root's layout params.
    View root = inflater.inflate(R.layout.fragment_active_time, parent, false);
    // Dereferences parent, so attachToParent true is valid only with a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActiveTimeBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If two views are absent, say finish_count and tvStatus, the loop leaves with id at
      // R.id.finish_count because that lookup comes first.
      id = R.id.active_time_goal;
      // Looks through the root's descendants but never matches the root itself; null means the id
      // is absent or the root has no children to search.
      TextView activeTimeGoal = ViewBindings.findChildViewById(rootView, id);
      if (activeTimeGoal == null) {
        break missingId;
      }

      id = R.id.all_avg_layout;
      LinearLayoutCompat allAvgLayout = ViewBindings.findChildViewById(rootView, id);
      if (allAvgLayout == null) {
        break missingId;
      }

      // This id is avg__active_time with a double underscore, while the field is avgActiveTime;
      // renaming the id in the layout means changing this line too.
      id = R.id.avg__active_time;
      TextView avgActiveTime = ViewBindings.findChildViewById(rootView, id);
      if (avgActiveTime == null) {
        break missingId;
      }

      id = R.id.avg_active_time_layout;
      LinearLayoutCompat avgActiveTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (avgActiveTimeLayout == null) {
        break missingId;
      }

      id = R.id.finish_count;
      TextView finishCount = ViewBindings.findChildViewById(rootView, id);
      if (finishCount == null) {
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

      id = R.id.layout_mark_active;
      LinearLayoutCompat layoutMarkActive = ViewBindings.findChildViewById(rootView, id);
      if (layoutMarkActive == null) {
        break missingId;
      }

      id = R.id.layout_un_mark_active;
      LinearLayoutCompat layoutUnMarkActive = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnMarkActive == null) {
        break missingId;
      }

      id = R.id.mNormalBarChart;
      DD mNormalBarChart = ViewBindings.findChildViewById(rootView, id);
      if (mNormalBarChart == null) {
        break missingId;
      }

      id = R.id.set_active_time_goal_layout;
      LinearLayoutCompat setActiveTimeGoalLayout = ViewBindings.findChildViewById(rootView, id);
      if (setActiveTimeGoalLayout == null) {
        break missingId;
      }

      id = R.id.space_view;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.today_active_time_goal_layout;
      ConstraintLayout todayActiveTimeGoalLayout = ViewBindings.findChildViewById(rootView, id);
      if (todayActiveTimeGoalLayout == null) {
        break missingId;
      }

      id = R.id.total_active_time;
      TextView totalActiveTime = ViewBindings.findChildViewById(rootView, id);
      if (totalActiveTime == null) {
        break missingId;
      }

      id = R.id.total_active_time_layout;
      LinearLayoutCompat totalActiveTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalActiveTimeLayout == null) {
        break missingId;
      }

      id = R.id.tvDay;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.un_mark_time;
      TextView unMarkTime = ViewBindings.findChildViewById(rootView, id);
      if (unMarkTime == null) {
        break missingId;
      }

      id = R.id.un_mark_title;
      TextView unMarkTitle = ViewBindings.findChildViewById(rootView, id);
      if (unMarkTitle == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeeded, so each argument is non-null; only the
      // root is cast here.
      return new FragmentActiveTimeBinding((LinearLayoutCompat) rootView, activeTimeGoal,
          allAvgLayout, avgActiveTime, avgActiveTimeLayout, finishCount, ivLast, ivRight,
          layoutMarkActive, layoutUnMarkActive, mNormalBarChart, setActiveTimeGoalLayout, spaceView,
          todayActiveTimeGoalLayout, totalActiveTime, totalActiveTimeLayout, tvDay, tvStatus, tvTime,
          unMarkTime, unMarkTitle);
    }
    // Reached only by a break, with id still holding the absent view's id; getResourceName gives
    // its package:type/entry form, such as a name ending in id/un_mark_title.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers never receive a partially bound object: bind either returns every reference or
    // throws this NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
