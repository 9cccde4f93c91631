/*
 * Wraps the activity_menstrual_welcome layout so callers reach its LinearLayoutCompat root, a
 * TopBar and a text view as typed fields instead of looking them up by ID. Either inflate overload
 * builds the view tree and hands it to bind, which finds each child once and throws if one is
 * absent, so any instance holds only non-null references.
 */
package com.hh.hre.thh.databinding;

import a.TopBar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hh.hre.thh.R;

public final class ActivityMenstrualWelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TopBar mTopBar;

  @NonNull
  public final AppCompatTextView tvNext;

  /**
   * Private, so bind is the only way an instance is made, and both views are checked before they
   * are stored.
   */
  private ActivityMenstrualWelcomeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TopBar mTopBar, @NonNull AppCompatTextView tvNext) {
    this.rootView = rootView;
    this.mTopBar = mTopBar;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenstrualWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenstrualWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the root from parent's
    // type without attaching it; attaching is a separate step below.
    View root = inflater.inflate(R.layout.activity_menstrual_welcome, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenstrualWelcomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order, and the first missing one breaks out with id still holding its
    // ID, so if both views are absent only mTopBar is reported.
    missingId: {
      id = R.id.mTopBar;
      TopBar mTopBar = ViewBindings.findChildViewById(rootView, id);
      if (mTopBar == null) {
        break missingId;
      }

      id = R.id.tv_next;
      AppCompatTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      return new ActivityMenstrualWelcomeBinding((LinearLayoutCompat) rootView, mTopBar, tvNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
