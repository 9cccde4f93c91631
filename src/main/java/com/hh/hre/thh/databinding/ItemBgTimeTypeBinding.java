/*
 * Binds the item_bg_time_type layout, a ConstraintLayout root holding one image view and one text
 * view, to typed fields. inflate builds the layout and passes its root to bind. bind finds both
 * children by id and throws, naming the first id it cannot find.
 */
package com.hh.hre.thh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hh.hre.thh.R;

public final class ItemBgTimeTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgTimeType;

  @NonNull
  public final AppCompatTextView tvTimeType;

  /**
   * Private, so the two child fields are always set by a successful bind.
   */
  private ItemBgTimeTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgTimeType, @NonNull AppCompatTextView tvTimeType) {
    this.rootView = rootView;
    this.imgTimeType = imgTimeType;
    this.tvTimeType = tvTimeType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBgTimeTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBgTimeTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; with attachToParent true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.item_bg_time_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBgTimeTypeBinding bind(@NonNull View rootView) {
    int id;
    // img_time_type is checked before tv_time_type, so if both are absent, the message names
    // img_time_type.
    missingId: {
      id = R.id.img_time_type;
      AppCompatImageView imgTimeType = ViewBindings.findChildViewById(rootView, id);
      if (imgTimeType == null) {
        break missingId;
      }

      id = R.id.tv_time_type;
      AppCompatTextView tvTimeType = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeType == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a root of the wrong type
      // would throw ClassCastException.
      return new ItemBgTimeTypeBinding((ConstraintLayout) rootView, imgTimeType, tvTimeType);
    }
    // Only a break reaches here; id then holds whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
