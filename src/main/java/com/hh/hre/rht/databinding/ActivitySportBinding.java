/*
 * Caches typed references to the views of the activity_sport layout, whose root is a
 * ConstraintLayout. The inflate overloads build the tree from R.layout.activity_sport and pass it
 * to bind. bind looks up each required child by id, stops at the first missing one and throws a
 * NullPointerException naming it. Every field except container comes from such a lookup; container
 * is the root itself. The status_bar_layout view is stored only as its own StatusbarBinding
 * wrapper. All fields are final and set once in the private constructor.
 */
package com.hh.hre.rht.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import c.FL;
import c.FM;
import c.FN;

import com.hh.hre.rht.R;
import com.hh.uhi.databinding.StatusbarBinding;

public final class ActivitySportBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is typed as ConstraintLayout because bind casts the root view to that
   * class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Not found by id: bind assigns the root view here, so this is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Slots 1 to 6 each have three fields, a container plus a value and a unit text view, and bind
   * resolves them slot by slot in that order.
   */
  @NonNull
  public final LinearLayoutCompat data1Layout;

  @NonNull
  public final AppCompatTextView data1Tv;

  @NonNull
  public final AppCompatTextView data1UnitTv;

  @NonNull
  public final LinearLayoutCompat data2Layout;

  @NonNull
  public final AppCompatTextView data2Tv;

  @NonNull
  public final AppCompatTextView data2UnitTv;

  @NonNull
  public final LinearLayoutCompat data3Layout;

  @NonNull
  public final AppCompatTextView data3Tv;

  @NonNull
  public final AppCompatTextView data3UnitTv;

  @NonNull
  public final LinearLayoutCompat data4Layout;

  @NonNull
  public final AppCompatTextView data4Tv;

  @NonNull
  public final AppCompatTextView data4UnitTv;

  @NonNull
  public final LinearLayoutCompat data5Layout;

  @NonNull
  public final AppCompatTextView data5Tv;

  @NonNull
  public final AppCompatTextView data5UnitTv;

  @NonNull
  public final LinearLayoutCompat data6Layout;

  @NonNull
  public final AppCompatTextView data6Tv;

  @NonNull
  public final AppCompatTextView data6UnitTv;

  @NonNull
  public final ConstraintLayout dataLayout;

  @NonNull
  public final LinearLayoutCompat dataTopLayout;

  @NonNull
  public final AppCompatTextView distanceBottom;

  @NonNull
  public final AppCompatTextView distanceBottomUnit;

  @NonNull
  public final AppCompatTextView durationBottom;

  @NonNull
  public final AppCompatTextView durationBottomUnit;

  @NonNull
  public final FrameLayout flMapContainer;

  @NonNull
  public final ConstraintLayout foldDataLayout;

  @NonNull
  public final LinearLayoutCompat gpsLayout;

  @NonNull
  public final AppCompatImageView gpsStatus;

  @NonNull
  public final AppCompatImageView indoorRunBg;

  @NonNull
  public final AppCompatTextView indoorRunDesc;

  @NonNull
  public final AppCompatImageView ivContinue;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final AppCompatImageView ivPause;

  @NonNull
  public final AppCompatImageView ivSheetFlag;

  @NonNull
  public final FN ivStop;

  @NonNull
  public final ConstraintLayout pauseContinueLayout;

  /**
   * Typed with class FL from package c; bind's generic lookup casts the view at sheet_layout to
   * it.
   */
  @NonNull
  public final FL sheetLayout;

  @NonNull
  public final View spaceLine;

  @NonNull
  public final View spaceView;

  /**
   * Holds a nested binding rather than a view: bind wraps the view found at status_bar_layout with
   * StatusbarBinding.bind and keeps only that wrapper.
   */
  @NonNull
  public final StatusbarBinding statusBarLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final TextView topTv;

  @NonNull
  public final AppCompatTextView topUnitTv;

  @NonNull
  public final FM unlockLayout;

  /**
   * The parameter order must match the argument list in bind exactly. Many neighbouring parameters
   * share the type AppCompatTextView, so a swapped pair still compiles but wires the wrong view
   * into a field.
   */
  private ActivitySportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull ConstraintLayout container,
      @NonNull LinearLayoutCompat data1Layout, @NonNull AppCompatTextView data1Tv,
      @NonNull AppCompatTextView data1UnitTv, @NonNull LinearLayoutCompat data2Layout,
      @NonNull AppCompatTextView data2Tv, @NonNull AppCompatTextView data2UnitTv,
      @NonNull LinearLayoutCompat data3Layout, @NonNull AppCompatTextView data3Tv,
      @NonNull AppCompatTextView data3UnitTv, @NonNull LinearLayoutCompat data4Layout,
      @NonNull AppCompatTextView data4Tv, @NonNull AppCompatTextView data4UnitTv,
      @NonNull LinearLayoutCompat data5Layout, @NonNull AppCompatTextView data5Tv,
      @NonNull AppCompatTextView data5UnitTv, @NonNull LinearLayoutCompat data6Layout,
      @NonNull AppCompatTextView data6Tv, @NonNull AppCompatTextView data6UnitTv,
      @NonNull ConstraintLayout dataLayout, @NonNull LinearLayoutCompat dataTopLayout,
      @NonNull AppCompatTextView distanceBottom, @NonNull AppCompatTextView distanceBottomUnit,
      @NonNull AppCompatTextView durationBottom, @NonNull AppCompatTextView durationBottomUnit,
      @NonNull FrameLayout flMapContainer, @NonNull ConstraintLayout foldDataLayout,
      @NonNull LinearLayoutCompat gpsLayout, @NonNull AppCompatImageView gpsStatus,
      @NonNull AppCompatImageView indoorRunBg, @NonNull AppCompatTextView indoorRunDesc,
      @NonNull AppCompatImageView ivContinue, @NonNull AppCompatImageView ivLock,
      @NonNull AppCompatImageView ivPause, @NonNull AppCompatImageView ivSheetFlag,
      @NonNull FN ivStop, @NonNull ConstraintLayout pauseContinueLayout, @NonNull FL sheetLayout,
      @NonNull View spaceLine, @NonNull View spaceView, @NonNull StatusbarBinding statusBarLayout,
      @NonNull ConstraintLayout topLayout, @NonNull TextView topTv,
      @NonNull AppCompatTextView topUnitTv, @NonNull FM unlockLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.container = container;
    this.data1Layout = data1Layout;
    this.data1Tv = data1Tv;
    this.data1UnitTv = data1UnitTv;
    this.data2Layout = data2Layout;
    this.data2Tv = data2Tv;
    this.data2UnitTv = data2UnitTv;
    this.data3Layout = data3Layout;
    this.data3Tv = data3Tv;
    this.data3UnitTv = data3UnitTv;
    this.data4Layout = data4Layout;
    this.data4Tv = data4Tv;
    this.data4UnitTv = data4UnitTv;
    this.data5Layout = data5Layout;
    this.data5Tv = data5Tv;
    this.data5UnitTv = data5UnitTv;
    this.data6Layout = data6Layout;
    this.data6Tv = data6Tv;
    this.data6UnitTv = data6UnitTv;
    this.dataLayout = dataLayout;
    this.dataTopLayout = dataTopLayout;
    this.distanceBottom = distanceBottom;
    this.distanceBottomUnit = distanceBottomUnit;
    this.durationBottom = durationBottom;
    this.durationBottomUnit = durationBottomUnit;
    this.flMapContainer = flMapContainer;
    this.foldDataLayout = foldDataLayout;
    this.gpsLayout = gpsLayout;
    this.gpsStatus = gpsStatus;
    this.indoorRunBg = indoorRunBg;
    this.indoorRunDesc = indoorRunDesc;
    this.ivContinue = ivContinue;
    this.ivLock = ivLock;
    this.ivPause = ivPause;
    this.ivSheetFlag = ivSheetFlag;
    this.ivStop = ivStop;
    this.pauseContinueLayout = pauseContinueLayout;
    this.sheetLayout = sheetLayout;
    this.spaceLine = spaceLine;
    this.spaceView = spaceView;
    this.statusBarLayout = statusBarLayout;
    this.topLayout = topLayout;
    this.topTv = topTv;
    this.topUnitTv = topUnitTv;
    this.unlockLayout = unlockLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached.
   */
  @NonNull
  public static ActivitySportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root; attaching is
    // done by addView below, so attachToParent true with a null parent throws NullPointerException
    // there.
    View root = inflater.inflate(R.layout.activity_sport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child id throws while the view is already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySportBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the throw at its end, and id keeps the last id
    // tried. For example, if data_2_tv is absent, bottom_layout, every data_1 id and data_2_layout
    // succeed, id becomes R.id.data_2_tv, and that name is reported even when later ids are also
    // missing.
    missingId: {
      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // The root itself fills container, with no lookup. This cast runs only after bottom_layout
      // was found, so a missing bottom_layout gives the missing-id error before any
      // ClassCastException from a root that is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // findChildViewById is generic, and its result is cast to the declared local type, so a view
      // of the wrong class at any of these ids fails with ClassCastException rather than the
      // missing-id error.
      id = R.id.data_1_layout;
      LinearLayoutCompat data1Layout = ViewBindings.findChildViewById(rootView, id);
      if (data1Layout == null) {
        break missingId;
      }

      id = R.id.data_1_tv;
      AppCompatTextView data1Tv = ViewBindings.findChildViewById(rootView, id);
      if (data1Tv == null) {
        break missingId;
      }

      id = R.id.data_1_unit_tv;
      AppCompatTextView data1UnitTv = ViewBindings.findChildViewById(rootView, id);
      if (data1UnitTv == null) {
        break missingId;
      }

      // Slot 2 repeats slot 1's three-lookup pattern. Adding or removing a slot means changing the
      // field, constructor parameter, assignment, lookup and constructor argument together.
      id = R.id.data_2_layout;
      LinearLayoutCompat data2Layout = ViewBindings.findChildViewById(rootView, id);
      if (data2Layout == null) {
        break missingId;
      }

      id = R.id.data_2_tv;
      AppCompatTextView data2Tv = ViewBindings.findChildViewById(rootView, id);
      if (data2Tv == null) {
        break missingId;
      }

      id = R.id.data_2_unit_tv;
      AppCompatTextView data2UnitTv = ViewBindings.findChildViewById(rootView, id);
      if (data2UnitTv == null) {
        break missingId;
      }

      id = R.id.data_3_layout;
      LinearLayoutCompat data3Layout = ViewBindings.findChildViewById(rootView, id);
      if (data3Layout == null) {
        break missingId;
      }

      id = R.id.data_3_tv;
      AppCompatTextView data3Tv = ViewBindings.findChildViewById(rootView, id);
      if (data3Tv == null) {
        break missingId;
      }

      id = R.id.data_3_unit_tv;
      AppCompatTextView data3UnitTv = ViewBindings.findChildViewById(rootView, id);
      if (data3UnitTv == null) {
        break missingId;
      }

      id = R.id.data_4_layout;
      LinearLayoutCompat data4Layout = ViewBindings.findChildViewById(rootView, id);
      if (data4Layout == null) {
        break missingId;
      }

      id = R.id.data_4_tv;
      AppCompatTextView data4Tv = ViewBindings.findChildViewById(rootView, id);
      if (data4Tv == null) {
        break missingId;
      }

      id = R.id.data_4_unit_tv;
      AppCompatTextView data4UnitTv = ViewBindings.findChildViewById(rootView, id);
      if (data4UnitTv == null) {
        break missingId;
      }

      id = R.id.data_5_layout;
      LinearLayoutCompat data5Layout = ViewBindings.findChildViewById(rootView, id);
      if (data5Layout == null) {
        break missingId;
      }

      id = R.id.data_5_tv;
      AppCompatTextView data5Tv = ViewBindings.findChildViewById(rootView, id);
      if (data5Tv == null) {
        break missingId;
      }

      id = R.id.data_5_unit_tv;
      AppCompatTextView data5UnitTv = ViewBindings.findChildViewById(rootView, id);
      if (data5UnitTv == null) {
        break missingId;
      }

      id = R.id.data_6_layout;
      LinearLayoutCompat data6Layout = ViewBindings.findChildViewById(rootView, id);
      if (data6Layout == null) {
        break missingId;
      }

      id = R.id.data_6_tv;
      AppCompatTextView data6Tv = ViewBindings.findChildViewById(rootView, id);
      if (data6Tv == null) {
        break missingId;
      }

      id = R.id.data_6_unit_tv;
      AppCompatTextView data6UnitTv = ViewBindings.findChildViewById(rootView, id);
      if (data6UnitTv == null) {
        break missingId;
      }

      // After the data slots, lookups continue in alphabetical order of id name; this order only
      // decides which id is reported when several are missing.
      id = R.id.data_layout;
      ConstraintLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.data_top_layout;
      LinearLayoutCompat dataTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataTopLayout == null) {
        break missingId;
      }

      id = R.id.distance_bottom;
      AppCompatTextView distanceBottom = ViewBindings.findChildViewById(rootView, id);
      if (distanceBottom == null) {
        break missingId;
      }

      id = R.id.distance_bottom_unit;
      AppCompatTextView distanceBottomUnit = ViewBindings.findChildViewById(rootView, id);
      if (distanceBottomUnit == null) {
        break missingId;
      }

      id = R.id.duration_bottom;
      AppCompatTextView durationBottom = ViewBindings.findChildViewById(rootView, id);
      if (durationBottom == null) {
        break missingId;
      }

      id = R.id.duration_bottom_unit;
      AppCompatTextView durationBottomUnit = ViewBindings.findChildViewById(rootView, id);
      if (durationBottomUnit == null) {
        break missingId;
      }

      // Only the FrameLayout reference is captured; bind neither adds nor inspects any children
      // inside it.
      id = R.id.fl_map_container;
      FrameLayout flMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (flMapContainer == null) {
        break missingId;
      }

      id = R.id.fold_data_layout;
      ConstraintLayout foldDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (foldDataLayout == null) {
        break missingId;
      }

      id = R.id.gps_layout;
      LinearLayoutCompat gpsLayout = ViewBindings.findChildViewById(rootView, id);
      if (gpsLayout == null) {
        break missingId;
      }

      id = R.id.gps_status;
      AppCompatImageView gpsStatus = ViewBindings.findChildViewById(rootView, id);
      if (gpsStatus == null) {
        break missingId;
      }

      id = R.id.indoor_run_bg;
      AppCompatImageView indoorRunBg = ViewBindings.findChildViewById(rootView, id);
      if (indoorRunBg == null) {
        break missingId;
      }

      id = R.id.indoor_run_desc;
      AppCompatTextView indoorRunDesc = ViewBindings.findChildViewById(rootView, id);
      if (indoorRunDesc == null) {
        break missingId;
      }

      id = R.id.iv_continue;
      AppCompatImageView ivContinue = ViewBindings.findChildViewById(rootView, id);
      if (ivContinue == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_pause;
      AppCompatImageView ivPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPause == null) {
        break missingId;
      }

      id = R.id.iv_sheet_flag;
      AppCompatImageView ivSheetFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivSheetFlag == null) {
        break missingId;
      }

      // The same generic lookup is used as for the framework widgets, so the view at iv_stop must
      // be an FN instance or the assignment throws ClassCastException.
      id = R.id.iv_stop;
      FN ivStop = ViewBindings.findChildViewById(rootView, id);
      if (ivStop == null) {
        break missingId;
      }

      id = R.id.pause_continue_layout;
      ConstraintLayout pauseContinueLayout = ViewBindings.findChildViewById(rootView, id);
      if (pauseContinueLayout == null) {
        break missingId;
      }

      id = R.id.sheet_layout;
      FL sheetLayout = ViewBindings.findChildViewById(rootView, id);
      if (sheetLayout == null) {
        break missingId;
      }

      // These two ids are typed as plain View, so any view class satisfies them and only their
      // presence is checked.
      id = R.id.space_line;
      View spaceLine = ViewBindings.findChildViewById(rootView, id);
      if (spaceLine == null) {
        break missingId;
      }

      id = R.id.space_view;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      // Looked up as a plain View and null-checked first, so StatusbarBinding.bind never receives
      // null here.
      id = R.id.status_bar_layout;
      View statusBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusBarLayout == null) {
        break missingId;
      }
      // The raw View is not stored; only this wrapper reaches the constructor, so callers reach
      // the status bar views through statusBarLayout. This call runs before the top and
      // unlock_layout lookups, so anything it throws comes before their missing-id checks.
      StatusbarBinding binding_statusBarLayout = StatusbarBinding.bind(statusBarLayout);

      id = R.id.top_layout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // topTv is the only text field looked up as plain TextView rather than AppCompatTextView, so
      // any TextView subclass satisfies it.
      id = R.id.top_tv;
      TextView topTv = ViewBindings.findChildViewById(rootView, id);
      if (topTv == null) {
        break missingId;
      }

      id = R.id.top_unit_tv;
      AppCompatTextView topUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (topUnitTv == null) {
        break missingId;
      }

      // The last lookup, typed with class FM from package c; once it succeeds, every required view
      // has been found.
      id = R.id.unlock_layout;
      FM unlockLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlockLayout == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block. This cast of rootView repeats the one
      // made for container, so both fields hold the same object.
      return new ActivitySportBinding((ConstraintLayout) rootView, bottomLayout, container,
          data1Layout, data1Tv, data1UnitTv, data2Layout, data2Tv, data2UnitTv, data3Layout,
          data3Tv, data3UnitTv, data4Layout, data4Tv, data4UnitTv, data5Layout, data5Tv, data5UnitTv,
          data6Layout, data6Tv, data6UnitTv, dataLayout, dataTopLayout, distanceBottom,
          distanceBottomUnit, durationBottom, durationBottomUnit, flMapContainer, foldDataLayout,
          gpsLayout, gpsStatus, indoorRunBg, indoorRunDesc, ivContinue, ivLock, ivPause,
          ivSheetFlag, ivStop, pauseContinueLayout, sheetLayout, spaceLine, spaceView,
          binding_statusBarLayout, topLayout, topTv, topUnitTv, unlockLayout);
    }
    // getResourceName turns the integer id into its full package:type/entry name for the message;
    // the exception is a NullPointerException although nothing null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
