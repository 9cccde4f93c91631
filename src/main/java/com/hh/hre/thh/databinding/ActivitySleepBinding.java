/*
 * Binds the activity_sleep layout, rooted in a LinearLayoutCompat, to five child views: a
 * RecyclerView, a TopBar, a TabLayout, a TextView and a ViewPager2. bind checks them in field
 * order and throws on the first one missing, so every field is non-null once an instance exists.
 */
package com.hh.hre.thh.databinding;

import a.TopBar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.hh.hre.thh.R;

public final class ActivitySleepBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * These fields are references only; the binding sets no adapter on the RecyclerView or
   * ViewPager2 and does not link the TabLayout to the pager.
   */
  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final TopBar mTopBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tv6;

  @NonNull
  public final ViewPager2 viewPage;

  private ActivitySleepBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView mRecyclerView, @NonNull TopBar mTopBar, @NonNull TabLayout tabLayout,
      @NonNull TextView tv6, @NonNull ViewPager2 viewPage) {
    this.rootView = rootView;
    this.mRecyclerView = mRecyclerView;
    this.mTopBar = mTopBar;
    this.tabLayout = tabLayout;
    this.tv6 = tv6;
    this.viewPage = viewPage;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySleepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating without attaching and then calling addView builds the same tree as attaching
   * directly, but keeps the layout root as the value handed to bind.
   */
  @NonNull
  public static ActivitySleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sleep, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySleepBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and lands on the exception path.
    missingId: {
      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.mTopBar;
      TopBar mTopBar = ViewBindings.findChildViewById(rootView, id);
      if (mTopBar == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv6;
      TextView tv6 = ViewBindings.findChildViewById(rootView, id);
      if (tv6 == null) {
        break missingId;
      }

      id = R.id.viewPage;
      ViewPager2 viewPage = ViewBindings.findChildViewById(rootView, id);
      if (viewPage == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayoutCompat.
      return new ActivitySleepBinding((LinearLayoutCompat) rootView, mRecyclerView, mTopBar,
          tabLayout, tv6, viewPage);
    }
    // If tabLayout is missing, for example, id still holds R.id.tabLayout and the message ends
    // with id/tabLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
