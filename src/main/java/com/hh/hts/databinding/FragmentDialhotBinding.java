/*
 * Holds typed references to the views of the fragment_dialhot layout, whose root is a
 * NestedScrollView. Both inflate methods create the tree and then hand it to bind. A caller may
 * also call bind directly on an existing tree. bind finds 24 child views by id in a fixed order
 * and passes them to the private constructor only once all of them exist. If any one is absent, no
 * instance is made; instead a NullPointerException names the first missing id.
 */
package com.hh.hts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hh.hts.R;
import com.youth.banner.Banner;

/**
 * Every field is final and set once, so a binding always refers to the single tree it was created
 * from.
 */
public final class FragmentDialhotBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout llBusiness;

  @NonNull
  public final LinearLayout llCartoons;

  @NonNull
  public final LinearLayout llColor;

  @NonNull
  public final LinearLayout llCustomize;

  @NonNull
  public final LinearLayout llData;

  @NonNull
  public final LinearLayout llNewest;

  @NonNull
  public final LinearLayout llRank;

  @NonNull
  public final LinearLayout llSimple;

  /**
   * The field name matches the resource id mBanner exactly, unlike the other fields, whose ids use
   * snake case.
   */
  @NonNull
  public final Banner mBanner;

  @NonNull
  public final RelativeLayout rlBusiness;

  @NonNull
  public final RelativeLayout rlCartoons;

  @NonNull
  public final RelativeLayout rlColor;

  @NonNull
  public final RelativeLayout rlData;

  @NonNull
  public final RelativeLayout rlHot;

  @NonNull
  public final RelativeLayout rlNew;

  @NonNull
  public final RelativeLayout rlSimple;

  @NonNull
  public final RecyclerView rvBusiness;

  @NonNull
  public final RecyclerView rvCartoons;

  @NonNull
  public final RecyclerView rvColor;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final RecyclerView rvHot;

  @NonNull
  public final RecyclerView rvNew;

  @NonNull
  public final RecyclerView rvSimple;

  @NonNull
  public final TextView tvCustomTitle;

  /**
   * Only bind calls this, after checking each argument for null, so every public field of an
   * instance is non-null.
   */
  private FragmentDialhotBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout llBusiness, @NonNull LinearLayout llCartoons,
      @NonNull LinearLayout llColor, @NonNull LinearLayout llCustomize,
      @NonNull LinearLayout llData, @NonNull LinearLayout llNewest, @NonNull LinearLayout llRank,
      @NonNull LinearLayout llSimple, @NonNull Banner mBanner, @NonNull RelativeLayout rlBusiness,
      @NonNull RelativeLayout rlCartoons, @NonNull RelativeLayout rlColor,
      @NonNull RelativeLayout rlData, @NonNull RelativeLayout rlHot, @NonNull RelativeLayout rlNew,
      @NonNull RelativeLayout rlSimple, @NonNull RecyclerView rvBusiness,
      @NonNull RecyclerView rvCartoons, @NonNull RecyclerView rvColor, @NonNull RecyclerView rvData,
      @NonNull RecyclerView rvHot, @NonNull RecyclerView rvNew, @NonNull RecyclerView rvSimple,
      @NonNull TextView tvCustomTitle) {
    this.rootView = rootView;
    this.llBusiness = llBusiness;
    this.llCartoons = llCartoons;
    this.llColor = llColor;
    this.llCustomize = llCustomize;
    this.llData = llData;
    this.llNewest = llNewest;
    this.llRank = llRank;
    this.llSimple = llSimple;
    this.mBanner = mBanner;
    this.rlBusiness = rlBusiness;
    this.rlCartoons = rlCartoons;
    this.rlColor = rlColor;
    this.rlData = rlData;
    this.rlHot = rlHot;
    this.rlNew = rlNew;
    this.rlSimple = rlSimple;
    this.rvBusiness = rvBusiness;
    this.rvCartoons = rvCartoons;
    this.rvColor = rvColor;
    this.rvData = rvData;
    this.rvHot = rvHot;
    this.rvNew = rvNew;
    this.rvSimple = rvSimple;
    this.tvCustomTitle = tvCustomTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialhotBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the caller is responsible for adding getRoot to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialhotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than the parent. That root is what bind must receive.
    View root = inflater.inflate(R.layout.fragment_dialhot, parent, false);
    // A true flag with a null parent fails at addView, so callers that attach must supply a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a tree inflated elsewhere as well, as long as the root is a NestedScrollView and the
   * 24 ids below it are present.
   */
  @NonNull
  public static FragmentDialhotBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break leaves this block with id still set to the lookup that returned null. The return
    // inside the block is skipped, and the method falls through to the exception.
    missingId: {
      id = R.id.ll_business;
      // The search covers the views below rootView only. A view found with the right id but an
      // unexpected class fails with ClassCastException at this assignment.
      LinearLayout llBusiness = ViewBindings.findChildViewById(rootView, id);
      if (llBusiness == null) {
        break missingId;
      }

      id = R.id.ll_cartoons;
      LinearLayout llCartoons = ViewBindings.findChildViewById(rootView, id);
      if (llCartoons == null) {
        break missingId;
      }

      id = R.id.ll_color;
      LinearLayout llColor = ViewBindings.findChildViewById(rootView, id);
      if (llColor == null) {
        break missingId;
      }

      id = R.id.ll_customize;
      LinearLayout llCustomize = ViewBindings.findChildViewById(rootView, id);
      if (llCustomize == null) {
        break missingId;
      }

      id = R.id.ll_data;
      LinearLayout llData = ViewBindings.findChildViewById(rootView, id);
      if (llData == null) {
        break missingId;
      }

      id = R.id.ll_newest;
      LinearLayout llNewest = ViewBindings.findChildViewById(rootView, id);
      if (llNewest == null) {
        break missingId;
      }

      id = R.id.ll_rank;
      LinearLayout llRank = ViewBindings.findChildViewById(rootView, id);
      if (llRank == null) {
        break missingId;
      }

      id = R.id.ll_simple;
      LinearLayout llSimple = ViewBindings.findChildViewById(rootView, id);
      if (llSimple == null) {
        break missingId;
      }

      id = R.id.mBanner;
      // Banner comes from the com.youth.banner library. It is bound like the other views; this
      // class does no setup on it.
      Banner mBanner = ViewBindings.findChildViewById(rootView, id);
      if (mBanner == null) {
        break missingId;
      }

      id = R.id.rl_business;
      RelativeLayout rlBusiness = ViewBindings.findChildViewById(rootView, id);
      if (rlBusiness == null) {
        break missingId;
      }

      id = R.id.rl_cartoons;
      RelativeLayout rlCartoons = ViewBindings.findChildViewById(rootView, id);
      if (rlCartoons == null) {
        break missingId;
      }

      id = R.id.rl_color;
      RelativeLayout rlColor = ViewBindings.findChildViewById(rootView, id);
      if (rlColor == null) {
        break missingId;
      }

      id = R.id.rl_data;
      RelativeLayout rlData = ViewBindings.findChildViewById(rootView, id);
      if (rlData == null) {
        break missingId;
      }

      id = R.id.rl_hot;
      RelativeLayout rlHot = ViewBindings.findChildViewById(rootView, id);
      if (rlHot == null) {
        break missingId;
      }

      id = R.id.rl_new;
      RelativeLayout rlNew = ViewBindings.findChildViewById(rootView, id);
      if (rlNew == null) {
        break missingId;
      }

      id = R.id.rl_simple;
      RelativeLayout rlSimple = ViewBindings.findChildViewById(rootView, id);
      if (rlSimple == null) {
        break missingId;
      }

      id = R.id.rv_business;
      RecyclerView rvBusiness = ViewBindings.findChildViewById(rootView, id);
      if (rvBusiness == null) {
        break missingId;
      }

      id = R.id.rv_cartoons;
      RecyclerView rvCartoons = ViewBindings.findChildViewById(rootView, id);
      if (rvCartoons == null) {
        break missingId;
      }

      id = R.id.rv_color;
      RecyclerView rvColor = ViewBindings.findChildViewById(rootView, id);
      if (rvColor == null) {
        break missingId;
      }

      id = R.id.rv_data;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.rv_hot;
      RecyclerView rvHot = ViewBindings.findChildViewById(rootView, id);
      if (rvHot == null) {
        break missingId;
      }

      id = R.id.rv_new;
      RecyclerView rvNew = ViewBindings.findChildViewById(rootView, id);
      if (rvNew == null) {
        break missingId;
      }

      id = R.id.rv_simple;
      RecyclerView rvSimple = ViewBindings.findChildViewById(rootView, id);
      if (rvSimple == null) {
        break missingId;
      }

      id = R.id.tv_custom_title;
      TextView tvCustomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomTitle == null) {
        break missingId;
      }

      // Runs only when none of the 24 lookups broke out. The cast to NestedScrollView throws
      // ClassCastException if the layout's top element is of another type.
      return new FragmentDialhotBinding((NestedScrollView) rootView, llBusiness, llCartoons,
          llColor, llCustomize, llData, llNewest, llRank, llSimple, mBanner, rlBusiness,
          rlCartoons, rlColor, rlData, rlHot, rlNew, rlSimple, rvBusiness, rvCartoons, rvColor,
          rvData, rvHot, rvNew, rvSimple, tvCustomTitle);
    }
    // Converts the failing id to its package:type/entry name for the message. Example: with rl_hot
    // and rv_new both absent, rl_hot is reported, because its lookup comes first in the block.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means the layout and this class disagree on which views exist.
    // No partially filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
