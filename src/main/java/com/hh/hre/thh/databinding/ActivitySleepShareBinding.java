/*
 * Binds the activity_sleep_share layout, rooted in a LinearLayoutCompat, to thirteen child
 * references. These include a DC view under mSleepBarDayChart, a RatingBar, a ScrollView and two
 * image views. One child, sleep_detail_list, is an included layout: bind finds its root view and
 * wraps it in a nested LayoutSleepDetailListBinding instead of storing the raw view. Lookups run
 * in a fixed order, and the first missing ID stops construction with a NullPointerException, so no
 * instance has a null field.
 */
package com.hh.hre.thh.databinding;

import a.TopBar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bf.DC;

import com.hh.hre.thh.R;

public final class ActivitySleepShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final DC mSleepBarDayChart;

  @NonNull
  public final TopBar mTopBar;

  /**
   * Typed as android.widget.ScrollView; the view at this ID must be a ScrollView or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ScrollView nestedScrollView;

  @NonNull
  public final AppCompatTextView point;

  @NonNull
  public final TextView pointDesc;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final LinearLayoutCompat sleepColorLayout;

  /**
   * Holds a nested binding for the included layout rather than a View; the include's own views are
   * reached through that binding's fields.
   */
  @NonNull
  public final LayoutSleepDetailListBinding sleepDetailList;

  @NonNull
  public final LinearLayoutCompat sleepListLayout;

  @NonNull
  public final AppCompatImageView sleepShareBgIv;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final AppCompatTextView userName;

  /**
   * Takes the nested binding already built, so the included layout is bound once per instance.
   */
  private ActivitySleepShareBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView icon, @NonNull DC mSleepBarDayChart, @NonNull TopBar mTopBar,
      @NonNull ScrollView nestedScrollView, @NonNull AppCompatTextView point,
      @NonNull TextView pointDesc, @NonNull RatingBar ratingBar,
      @NonNull LinearLayoutCompat sleepColorLayout,
      @NonNull LayoutSleepDetailListBinding sleepDetailList,
      @NonNull LinearLayoutCompat sleepListLayout, @NonNull AppCompatImageView sleepShareBgIv,
      @NonNull AppCompatTextView time, @NonNull AppCompatTextView userName) {
    this.rootView = rootView;
    this.icon = icon;
    this.mSleepBarDayChart = mSleepBarDayChart;
    this.mTopBar = mTopBar;
    this.nestedScrollView = nestedScrollView;
    this.point = point;
    this.pointDesc = pointDesc;
    this.ratingBar = ratingBar;
    this.sleepColorLayout = sleepColorLayout;
    this.sleepDetailList = sleepDetailList;
    this.sleepListLayout = sleepListLayout;
    this.sleepShareBgIv = sleepShareBgIv;
    this.time = time;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySleepShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent for addView.
   */
  @NonNull
  public static ActivitySleepShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sleep_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySleepShareBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress so the error path can name it.
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.mSleepBarDayChart;
      DC mSleepBarDayChart = ViewBindings.findChildViewById(rootView, id);
      if (mSleepBarDayChart == null) {
        break missingId;
      }

      id = R.id.mTopBar;
      TopBar mTopBar = ViewBindings.findChildViewById(rootView, id);
      if (mTopBar == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      ScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.point;
      AppCompatTextView point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      id = R.id.point_desc;
      TextView pointDesc = ViewBindings.findChildViewById(rootView, id);
      if (pointDesc == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.sleep_color_layout;
      LinearLayoutCompat sleepColorLayout = ViewBindings.findChildViewById(rootView, id);
      if (sleepColorLayout == null) {
        break missingId;
      }

      id = R.id.sleep_detail_list;
      // Looked up as plain View because only its presence is checked here; typing the include's
      // contents is left to the nested binding's bind.
      View sleepDetailList = ViewBindings.findChildViewById(rootView, id);
      if (sleepDetailList == null) {
        break missingId;
      }
      // The include is bound here, between the sleep_detail_list and sleep_list_layout checks, so
      // anything this call raises comes before the later IDs are looked up.
      LayoutSleepDetailListBinding binding_sleepDetailList = LayoutSleepDetailListBinding.bind(sleepDetailList);

      id = R.id.sleep_list_layout;
      LinearLayoutCompat sleepListLayout = ViewBindings.findChildViewById(rootView, id);
      if (sleepListLayout == null) {
        break missingId;
      }

      id = R.id.sleep_share_bg_iv;
      AppCompatImageView sleepShareBgIv = ViewBindings.findChildViewById(rootView, id);
      if (sleepShareBgIv == null) {
        break missingId;
      }

      id = R.id.time;
      AppCompatTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.userName;
      AppCompatTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // All lookups passed; the nested binding is passed in place of the raw include view.
      return new ActivitySleepShareBinding((LinearLayoutCompat) rootView, icon, mSleepBarDayChart,
          mTopBar, nestedScrollView, point, pointDesc, ratingBar, sleepColorLayout,
          binding_sleepDetailList, sleepListLayout, sleepShareBgIv, time, userName);
    }
    // If ratingBar is missing, id still equals R.id.ratingBar, so the message ends with
    // id/ratingBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
