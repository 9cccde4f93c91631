/*
 * Binds a LinearLayout-rooted layout to typed references for its ten TextViews, so callers use
 * public final fields instead of repeated id lookups. Both inflate methods end in bind, which
 * looks each child up by id in a fixed order and only then calls the private constructor. A
 * binding does not change once built, and getRoot returns the root bind received.
 */
package com.hh.hre.thh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hh.hre.thh.R;

public final class LayoutHeartInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvHrFastLow;

  @NonNull
  public final TextView tvHrFastUp;

  @NonNull
  public final TextView tvHrHintOne;

  @NonNull
  public final TextView tvHrHintTwo;

  @NonNull
  public final TextView tvHrSlowLow;

  @NonNull
  public final TextView tvHrSlowUp;

  @NonNull
  public final TextView tvIdealHeartRateLow;

  @NonNull
  public final TextView tvIdealHeartRateUp;

  @NonNull
  public final TextView tvNormalHrLow;

  @NonNull
  public final TextView tvNormalHrUp;

  /**
   * Private so that instances come only from bind, which has already checked that every view
   * argument is non-null.
   */
  private LayoutHeartInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvHrFastLow,
      @NonNull TextView tvHrFastUp, @NonNull TextView tvHrHintOne, @NonNull TextView tvHrHintTwo,
      @NonNull TextView tvHrSlowLow, @NonNull TextView tvHrSlowUp,
      @NonNull TextView tvIdealHeartRateLow, @NonNull TextView tvIdealHeartRateUp,
      @NonNull TextView tvNormalHrLow, @NonNull TextView tvNormalHrUp) {
    this.rootView = rootView;
    this.tvHrFastLow = tvHrFastLow;
    this.tvHrFastUp = tvHrFastUp;
    this.tvHrHintOne = tvHrHintOne;
    this.tvHrHintTwo = tvHrHintTwo;
    this.tvHrSlowLow = tvHrSlowLow;
    this.tvHrSlowUp = tvHrSlowUp;
    this.tvIdealHeartRateLow = tvIdealHeartRateLow;
    this.tvIdealHeartRateUp = tvIdealHeartRateUp;
    this.tvNormalHrLow = tvNormalHrLow;
    this.tvNormalHrUp = tvNormalHrUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeartInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is unattached and has no layout parameters
    // built for a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeartInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root, which bind needs;
    // parent is still passed so layout parameters are built for it. Attaching happens next, and a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_heart_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeartInfoBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Each null lookup breaks out of this block. For example, if tv_hr_slow_low is absent, the
    // first four lookups succeed, id is left at R.id.tv_hr_slow_low, and the exception below names
    // that view.
    missingId: {
      id = R.id.tv_hr_fast_low;
      TextView tvHrFastLow = ViewBindings.findChildViewById(rootView, id);
      if (tvHrFastLow == null) {
        break missingId;
      }

      id = R.id.tv_hr_fast_up;
      TextView tvHrFastUp = ViewBindings.findChildViewById(rootView, id);
      if (tvHrFastUp == null) {
        break missingId;
      }

      id = R.id.tv_hr_hint_one;
      TextView tvHrHintOne = ViewBindings.findChildViewById(rootView, id);
      if (tvHrHintOne == null) {
        break missingId;
      }

      id = R.id.tv_hr_hint_two;
      TextView tvHrHintTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvHrHintTwo == null) {
        break missingId;
      }

      id = R.id.tv_hr_slow_low;
      TextView tvHrSlowLow = ViewBindings.findChildViewById(rootView, id);
      if (tvHrSlowLow == null) {
        break missingId;
      }

      id = R.id.tv_hr_slow_up;
      TextView tvHrSlowUp = ViewBindings.findChildViewById(rootView, id);
      if (tvHrSlowUp == null) {
        break missingId;
      }

      id = R.id.tv_ideal_heart_rate_low;
      TextView tvIdealHeartRateLow = ViewBindings.findChildViewById(rootView, id);
      if (tvIdealHeartRateLow == null) {
        break missingId;
      }

      id = R.id.tv_ideal_heart_rate_up;
      TextView tvIdealHeartRateUp = ViewBindings.findChildViewById(rootView, id);
      if (tvIdealHeartRateUp == null) {
        break missingId;
      }

      id = R.id.tv_normal_hr_low;
      TextView tvNormalHrLow = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalHrLow == null) {
        break missingId;
      }

      id = R.id.tv_normal_hr_up;
      TextView tvNormalHrUp = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalHrUp == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root; any other type throws ClassCastException here
      // instead.
      return new LayoutHeartInfoBinding((LinearLayout) rootView, tvHrFastLow, tvHrFastUp,
          tvHrHintOne, tvHrHintTwo, tvHrSlowLow, tvHrSlowUp, tvIdealHeartRateLow,
          tvIdealHeartRateUp, tvNormalHrLow, tvNormalHrUp);
    }
    // Only the first missing view is reported, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
