/*
 * Wraps the FrameLayout root of a layout that has no id-bound children, so the binding holds only
 * that root. Both inflate methods end in bind, which rejects a null view and casts the root.
 */
package com.hh.hre.thh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hh.hre.thh.R;

public final class LayoutMenstrualCalendarWeekBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutMenstrualCalendarWeekBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenstrualCalendarWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenstrualCalendarWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the call returns the layout's own root, then adds it to parent
    // only when asked; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_menstrual_calendar_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenstrualCalendarWeekBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException.
    return new LayoutMenstrualCalendarWeekBinding((FrameLayout) rootView);
  }
}
