/*
 * Binds the activity_rainbow layout, a LinearLayoutCompat root, to 33 public final fields covering
 * a calendar, several layout groups, image views, and text views that include value and unit pairs
 * for active, step and strength figures. inflate creates the tree, bind searches it for each ID in
 * a fixed order, and the private constructor stores what bind found. Three fields are not views
 * but LayoutRainbowSpaceBinding objects, built by binding the view found under their own ID.
 * Either every lookup succeeds and all fields are non-null, or bind throws before any instance
 * exists.
 */
package com.hh.hre.thh.databinding;

import a.TopBar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import c.DB;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.hh.hre.thh.R;

public final class ActivityRainbowBinding implements ViewBinding {
  /**
   * Private; callers reach the root only through getRoot, which returns this same object.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat activeLayout;

  /**
   * calendarLayout and calendarView are found under separate IDs; bind checks only that both exist
   * below the root, not how they are nested.
   */
  @NonNull
  public final CalendarLayout calendarLayout;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final ConstraintLayout clHorizontalData;

  @NonNull
  public final ConstraintLayout clProposal;

  @NonNull
  public final ConstraintLayout clRainbowBig;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final AppCompatImageView ivProposal;

  @NonNull
  public final ImageView ivRight;

  /**
   * Holds a binding rather than a View: bind finds the view with ll_active_space and passes it to
   * LayoutRainbowSpaceBinding.bind. llStepSpace and llStrengthSpace are filled the same way.
   */
  @NonNull
  public final LayoutRainbowSpaceBinding llActiveSpace;

  @NonNull
  public final LinearLayout llAltitude;

  @NonNull
  public final LinearLayoutCompat llDatas;

  @NonNull
  public final LinearLayout llDistance;

  @NonNull
  public final LinearLayout llKcal;

  @NonNull
  public final LayoutRainbowSpaceBinding llStepSpace;

  @NonNull
  public final LayoutRainbowSpaceBinding llStrengthSpace;

  @NonNull
  public final TopBar mTopBar;

  /**
   * Declared with the type DB; bind assigns whatever view has rainbow_view to it, and a view of
   * another type fails with ClassCastException at that assignment.
   */
  @NonNull
  public final DB rainbowView;

  @NonNull
  public final LinearLayoutCompat stepLayout;

  @NonNull
  public final LinearLayoutCompat strengthLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  /**
   * Values and units come in separate TextView pairs: tvActiveValue with tvActiveUnit, tvStepValue
   * with tvStepUnit, and tvStrengthValue with tvStrengthUnit.
   */
  @NonNull
  public final TextView tvActiveUnit;

  @NonNull
  public final TextView tvActiveValue;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvKcal;

  @NonNull
  public final AppCompatTextView tvProposal;

  @NonNull
  public final AppCompatTextView tvProposalGo;

  @NonNull
  public final TextView tvSport;

  @NonNull
  public final TextView tvStepUnit;

  @NonNull
  public final TextView tvStepValue;

  @NonNull
  public final TextView tvStrengthUnit;

  @NonNull
  public final TextView tvStrengthValue;

  /**
   * Fed only by bind's single return statement, whose argument order must match this parameter
   * list exactly; many parameters share a type, such as the TextView ones, so swapping two would
   * still compile but store the wrong view in a field.
   */
  private ActivityRainbowBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat activeLayout, @NonNull CalendarLayout calendarLayout,
      @NonNull CalendarView calendarView, @NonNull ConstraintLayout clHorizontalData,
      @NonNull ConstraintLayout clProposal, @NonNull ConstraintLayout clRainbowBig,
      @NonNull ImageView ivLeft, @NonNull AppCompatImageView ivProposal,
      @NonNull ImageView ivRight, @NonNull LayoutRainbowSpaceBinding llActiveSpace,
      @NonNull LinearLayout llAltitude, @NonNull LinearLayoutCompat llDatas,
      @NonNull LinearLayout llDistance, @NonNull LinearLayout llKcal,
      @NonNull LayoutRainbowSpaceBinding llStepSpace,
      @NonNull LayoutRainbowSpaceBinding llStrengthSpace, @NonNull TopBar mTopBar,
      @NonNull DB rainbowView, @NonNull LinearLayoutCompat stepLayout,
      @NonNull LinearLayoutCompat strengthLayout, @NonNull ConstraintLayout topLayout,
      @NonNull TextView tvActiveUnit, @NonNull TextView tvActiveValue, @NonNull TextView tvDate,
      @NonNull TextView tvDistance, @NonNull TextView tvKcal, @NonNull AppCompatTextView tvProposal,
      @NonNull AppCompatTextView tvProposalGo, @NonNull TextView tvSport,
      @NonNull TextView tvStepUnit, @NonNull TextView tvStepValue,
      @NonNull TextView tvStrengthUnit, @NonNull TextView tvStrengthValue) {
    this.rootView = rootView;
    this.activeLayout = activeLayout;
    this.calendarLayout = calendarLayout;
    this.calendarView = calendarView;
    this.clHorizontalData = clHorizontalData;
    this.clProposal = clProposal;
    this.clRainbowBig = clRainbowBig;
    this.ivLeft = ivLeft;
    this.ivProposal = ivProposal;
    this.ivRight = ivRight;
    this.llActiveSpace = llActiveSpace;
    this.llAltitude = llAltitude;
    this.llDatas = llDatas;
    this.llDistance = llDistance;
    this.llKcal = llKcal;
    this.llStepSpace = llStepSpace;
    this.llStrengthSpace = llStrengthSpace;
    this.mTopBar = mTopBar;
    this.rainbowView = rainbowView;
    this.stepLayout = stepLayout;
    this.strengthLayout = strengthLayout;
    this.topLayout = topLayout;
    this.tvActiveUnit = tvActiveUnit;
    this.tvActiveValue = tvActiveValue;
    this.tvDate = tvDate;
    this.tvDistance = tvDistance;
    this.tvKcal = tvKcal;
    this.tvProposal = tvProposal;
    this.tvProposalGo = tvProposalGo;
    this.tvSport = tvSport;
    this.tvStepUnit = tvStepUnit;
    this.tvStepValue = tvStepValue;
    this.tvStrengthUnit = tvStrengthUnit;
    this.tvStrengthValue = tvStrengthValue;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    // Returns the same root bind received, already cast; it is attached to a parent only if
    // inflate was called with attachToParent true.
    return rootView;
  }

  @NonNull
  public static ActivityRainbowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater builds no layout params for the root from its layout_
    // attributes, and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRainbowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false gives the root layout params suited to parent while
    // leaving attachment to the next step.
    View root = inflater.inflate(R.layout.activity_rainbow, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise NullPointerException
      // here, before any lookup.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRainbowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first and then searches; a null result breaks out of this block with id
    // still set, so the code after it knows which view was missing.
    missingId: {
      id = R.id.active_layout;
      // findChildViewById searches the root's descendants by ID and returns null when none
      // matches; its generic result is cast to the declared type at this assignment.
      LinearLayoutCompat activeLayout = ViewBindings.findChildViewById(rootView, id);
      if (activeLayout == null) {
        break missingId;
      }

      id = R.id.calendar_layout;
      CalendarLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.calendarView;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.cl_horizontal_data;
      ConstraintLayout clHorizontalData = ViewBindings.findChildViewById(rootView, id);
      if (clHorizontalData == null) {
        break missingId;
      }

      id = R.id.cl_proposal;
      ConstraintLayout clProposal = ViewBindings.findChildViewById(rootView, id);
      if (clProposal == null) {
        break missingId;
      }

      id = R.id.cl_rainbow_big;
      ConstraintLayout clRainbowBig = ViewBindings.findChildViewById(rootView, id);
      if (clRainbowBig == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_proposal;
      AppCompatImageView ivProposal = ViewBindings.findChildViewById(rootView, id);
      if (ivProposal == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.ll_active_space;
      View llActiveSpace = ViewBindings.findChildViewById(rootView, id);
      if (llActiveSpace == null) {
        break missingId;
      }
      // The nested bind runs as soon as its view is found, before the remaining lookups; if it
      // throws, that exception leaves this method and no ActivityRainbowBinding is made, even when
      // every later view exists.
      LayoutRainbowSpaceBinding binding_llActiveSpace = LayoutRainbowSpaceBinding.bind(llActiveSpace);

      id = R.id.ll_altitude;
      LinearLayout llAltitude = ViewBindings.findChildViewById(rootView, id);
      if (llAltitude == null) {
        break missingId;
      }

      id = R.id.ll_datas;
      LinearLayoutCompat llDatas = ViewBindings.findChildViewById(rootView, id);
      if (llDatas == null) {
        break missingId;
      }

      id = R.id.ll_distance;
      LinearLayout llDistance = ViewBindings.findChildViewById(rootView, id);
      if (llDistance == null) {
        break missingId;
      }

      id = R.id.ll_kcal;
      LinearLayout llKcal = ViewBindings.findChildViewById(rootView, id);
      if (llKcal == null) {
        break missingId;
      }

      id = R.id.ll_step_space;
      View llStepSpace = ViewBindings.findChildViewById(rootView, id);
      if (llStepSpace == null) {
        break missingId;
      }
      // Bound the same way as ll_active_space; all three of these fields share the
      // LayoutRainbowSpaceBinding type, so each of the three found views goes through the same
      // bind method.
      LayoutRainbowSpaceBinding binding_llStepSpace = LayoutRainbowSpaceBinding.bind(llStepSpace);

      id = R.id.ll_strength_space;
      View llStrengthSpace = ViewBindings.findChildViewById(rootView, id);
      if (llStrengthSpace == null) {
        break missingId;
      }
      LayoutRainbowSpaceBinding binding_llStrengthSpace = LayoutRainbowSpaceBinding.bind(llStrengthSpace);

      id = R.id.mTopBar;
      TopBar mTopBar = ViewBindings.findChildViewById(rootView, id);
      if (mTopBar == null) {
        break missingId;
      }

      id = R.id.rainbow_view;
      DB rainbowView = ViewBindings.findChildViewById(rootView, id);
      if (rainbowView == null) {
        break missingId;
      }

      id = R.id.step_layout;
      LinearLayoutCompat stepLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepLayout == null) {
        break missingId;
      }

      id = R.id.strength_layout;
      LinearLayoutCompat strengthLayout = ViewBindings.findChildViewById(rootView, id);
      if (strengthLayout == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_active_unit;
      TextView tvActiveUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveUnit == null) {
        break missingId;
      }

      id = R.id.tv_active_value;
      TextView tvActiveValue = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveValue == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_kcal;
      TextView tvKcal = ViewBindings.findChildViewById(rootView, id);
      if (tvKcal == null) {
        break missingId;
      }

      id = R.id.tv_proposal;
      AppCompatTextView tvProposal = ViewBindings.findChildViewById(rootView, id);
      if (tvProposal == null) {
        break missingId;
      }

      id = R.id.tv_proposal_go;
      AppCompatTextView tvProposalGo = ViewBindings.findChildViewById(rootView, id);
      if (tvProposalGo == null) {
        break missingId;
      }

      id = R.id.tv_sport;
      TextView tvSport = ViewBindings.findChildViewById(rootView, id);
      if (tvSport == null) {
        break missingId;
      }

      id = R.id.tv_step_unit;
      TextView tvStepUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvStepUnit == null) {
        break missingId;
      }

      id = R.id.tv_step_value;
      TextView tvStepValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStepValue == null) {
        break missingId;
      }

      id = R.id.tv_strength_unit;
      TextView tvStrengthUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvStrengthUnit == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 33 public fields have non-null values.
      id = R.id.tv_strength_value;
      TextView tvStrengthValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStrengthValue == null) {
        break missingId;
      }

      // The three binding_ objects, not the raw views found for ll_active_space, ll_step_space and
      // ll_strength_space, fill those slots; the cast requires the root to be a
      // LinearLayoutCompat, otherwise ClassCastException after all lookups succeed.
      return new ActivityRainbowBinding((LinearLayoutCompat) rootView, activeLayout, calendarLayout,
          calendarView, clHorizontalData, clProposal, clRainbowBig, ivLeft, ivProposal, ivRight,
          binding_llActiveSpace, llAltitude, llDatas, llDistance, llKcal, binding_llStepSpace,
          binding_llStrengthSpace, mTopBar, rainbowView, stepLayout, strengthLayout, topLayout,
          tvActiveUnit, tvActiveValue, tvDate, tvDistance, tvKcal, tvProposal, tvProposalGo,
          tvSport, tvStepUnit, tvStepValue, tvStrengthUnit, tvStrengthValue);
    }
    // Example: if tv_kcal is the first absent ID, id equals R.id.tv_kcal here, getResourceName
    // gives its full name with package and type, and the message ends with that name. Later IDs
    // such as tv_proposal are never checked, so several missing views show up one failure at a
    // time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
