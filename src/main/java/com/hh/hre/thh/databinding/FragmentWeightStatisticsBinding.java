/*
 * Holds typed references to the views of the fragment_weight_statistics layout, including four
 * nested card bindings built from included layouts. inflate creates the layout and passes its root
 * to bind. bind finds each required child by id, wraps each card view with
 * ItemHealthPageCardBinding.bind as soon as it is found, and throws on the first id it cannot
 * find. A completed instance only stores these references and returns the root.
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

import bf.DF;

import com.hh.hre.thh.R;

public final class FragmentWeightStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Each card field is a nested binding over the view found under its id, not that view itself, so
   * the card's own children are reached through it.
   */
  @NonNull
  public final ItemHealthPageCardBinding cardBmiAvg;

  @NonNull
  public final ItemHealthPageCardBinding cardChangeBmi;

  @NonNull
  public final ItemHealthPageCardBinding cardChangeWeight;

  @NonNull
  public final ItemHealthPageCardBinding cardWeightAvg;

  /**
   * The view of type DF under R.id.chartView; a view of another type at that id fails on the
   * assignment cast rather than at the missing-view check.
   */
  @NonNull
  public final DF chartView;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  /**
   * Here this is a child found by R.id.share_layout, so it is a different view from the root,
   * unlike in FragmentWeightDayBinding.
   */
  @NonNull
  public final LinearLayoutCompat shareLayout;

  @NonNull
  public final ConstraintLayout singleValueLayout;

  @NonNull
  public final TextView tvBpType;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeRange;

  @NonNull
  public final TextView tvTitleDate;

  @NonNull
  public final TextView tvWeightUnit;

  @NonNull
  public final TextView tvWeightValue;

  /**
   * Receives only views and card bindings that bind has already found; it stores them without
   * checks.
   */
  private FragmentWeightStatisticsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ItemHealthPageCardBinding cardBmiAvg,
      @NonNull ItemHealthPageCardBinding cardChangeBmi,
      @NonNull ItemHealthPageCardBinding cardChangeWeight,
      @NonNull ItemHealthPageCardBinding cardWeightAvg, @NonNull DF chartView, @NonNull ImageView ivLeft,
      @NonNull ImageView ivRight, @NonNull LinearLayoutCompat shareLayout,
      @NonNull ConstraintLayout singleValueLayout, @NonNull TextView tvBpType,
      @NonNull TextView tvTime, @NonNull TextView tvTimeRange, @NonNull TextView tvTitleDate,
      @NonNull TextView tvWeightUnit, @NonNull TextView tvWeightValue) {
    this.rootView = rootView;
    this.cardBmiAvg = cardBmiAvg;
    this.cardChangeBmi = cardChangeBmi;
    this.cardChangeWeight = cardChangeWeight;
    this.cardWeightAvg = cardWeightAvg;
    this.chartView = chartView;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.shareLayout = shareLayout;
    this.singleValueLayout = singleValueLayout;
    this.tvBpType = tvBpType;
    this.tvTime = tvTime;
    this.tvTimeRange = tvTimeRange;
    this.tvTitleDate = tvTitleDate;
    this.tvWeightUnit = tvWeightUnit;
    this.tvWeightValue = tvWeightValue;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeightStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeightStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_weight_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeightStatisticsBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so a break leaves it naming the first view that was
    // absent.
    int id;
    // Lookups run in the listed order, and each null breaks out of this block, so the card ids are
    // reported before chartView or any text view.
    missingId: {
      id = R.id.card_bmi_avg;
      View cardBmiAvg = ViewBindings.findChildViewById(rootView, id);
      if (cardBmiAvg == null) {
        break missingId;
      }
      // The nested bind runs right after its view is found and before later ids are checked. If
      // the card lacks one of its own children, that inner bind throws and this method's remaining
      // checks never run.
      ItemHealthPageCardBinding binding_cardBmiAvg = ItemHealthPageCardBinding.bind(cardBmiAvg);

      id = R.id.card_change_bmi;
      View cardChangeBmi = ViewBindings.findChildViewById(rootView, id);
      if (cardChangeBmi == null) {
        break missingId;
      }
      ItemHealthPageCardBinding binding_cardChangeBmi = ItemHealthPageCardBinding.bind(cardChangeBmi);

      id = R.id.card_change_weight;
      View cardChangeWeight = ViewBindings.findChildViewById(rootView, id);
      if (cardChangeWeight == null) {
        break missingId;
      }
      ItemHealthPageCardBinding binding_cardChangeWeight = ItemHealthPageCardBinding.bind(cardChangeWeight);

      id = R.id.card_weight_avg;
      View cardWeightAvg = ViewBindings.findChildViewById(rootView, id);
      if (cardWeightAvg == null) {
        break missingId;
      }
      // The last of the four cards; all are wrapped before any plain child view is looked up.
      ItemHealthPageCardBinding binding_cardWeightAvg = ItemHealthPageCardBinding.bind(cardWeightAvg);

      id = R.id.chartView;
      DF chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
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

      id = R.id.share_layout;
      LinearLayoutCompat shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.single_value_layout;
      ConstraintLayout singleValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (singleValueLayout == null) {
        break missingId;
      }

      id = R.id.tv_bp_type;
      TextView tvBpType = ViewBindings.findChildViewById(rootView, id);
      if (tvBpType == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_time_range;
      TextView tvTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRange == null) {
        break missingId;
      }

      id = R.id.tv_title_date;
      TextView tvTitleDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDate == null) {
        break missingId;
      }

      id = R.id.tv_weight_unit;
      TextView tvWeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightUnit == null) {
        break missingId;
      }

      id = R.id.tv_weight_value;
      TextView tvWeightValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightValue == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat only here, after all lookups, so a missing child is
      // reported before a wrong root type.
      return new FragmentWeightStatisticsBinding((LinearLayoutCompat) rootView, binding_cardBmiAvg,
          binding_cardChangeBmi, binding_cardChangeWeight, binding_cardWeightAvg, chartView,
          ivLeft, ivRight, shareLayout, singleValueLayout, tvBpType, tvTime, tvTimeRange,
          tvTitleDate, tvWeightUnit, tvWeightValue);
    }
    // Reached only by a break, with id still set to the lookup that failed; the message carries
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
