/*
 * Binds the item_blood_sugar_reference_child_layout, a LinearLayout root with six numbered text
 * views and one type label, to typed fields. inflate builds the layout and hands its root to bind.
 * bind requires all seven children, looks them up in order and throws on the first absent id, so a
 * binding exists only when every field is set.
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

public final class ItemBloodSugarReferenceChildLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * tv1 to tv6 are bound in numeric order, each from the id of the same name.
   */
  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tv6;

  /**
   * Checked last in bind, so it is reported missing only when all six numbered views were found.
   */
  @NonNull
  public final TextView tvBsInstructionsType;

  private ItemBloodSugarReferenceChildLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4,
      @NonNull TextView tv5, @NonNull TextView tv6, @NonNull TextView tvBsInstructionsType) {
    this.rootView = rootView;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv6 = tv6;
    this.tvBsInstructionsType = tvBsInstructionsType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBloodSugarReferenceChildLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBloodSugarReferenceChildLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached only by the addView below, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_blood_sugar_reference_child_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBloodSugarReferenceChildLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress; after a break, it tells the message which view was
    // absent.
    int id;
    // If tv3 and tv5 are both missing, the break at tv3 ends the block, so only tv3 is named.
    missingId: {
      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv5;
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tv6;
      TextView tv6 = ViewBindings.findChildViewById(rootView, id);
      if (tv6 == null) {
        break missingId;
      }

      id = R.id.tv_bs_instructions_type;
      TextView tvBsInstructionsType = ViewBindings.findChildViewById(rootView, id);
      if (tvBsInstructionsType == null) {
        break missingId;
      }

      // The root cast follows all seven lookups; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ItemBloodSugarReferenceChildLayoutBinding((LinearLayout) rootView, tv1, tv2, tv3,
          tv4, tv5, tv6, tvBsInstructionsType);
    }
    // Runs only after a break; getResourceName resolves the failing id to its full name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
