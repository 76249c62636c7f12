/*
 * Binds the views of the fragment_home_mine layout to final, typed fields, so callers reach them
 * without repeated lookups. Either inflate method builds the tree from that layout and passes its
 * root to bind. bind resolves all fourteen child views in a fixed order and calls the private
 * constructor only after every one is found, so a binding never holds a null view. The layout root
 * must be a ConstraintLayout, because bind casts it.
 */
package com.velviria.fengshui.databinding;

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

import com.velviria.fengshui.R;

import oms.mmc.fastlist.view.TopBarView;

public final class FragmentHomeMineBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; it is kept private, so callers reach it only through that
   * method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView mineAdsIcon;

  @NonNull
  public final ConstraintLayout mineAdsLayout;

  /**
   * The only text view in this binding; the other child fields are image views, ConstraintLayout
   * rows and the top bar.
   */
  @NonNull
  public final AppCompatTextView mineAdsPrice;

  @NonNull
  public final AppCompatImageView mineFeedbackIcon;

  @NonNull
  public final ConstraintLayout mineFeedbackLayout;

  @NonNull
  public final AppCompatImageView mineOrderIcon;

  @NonNull
  public final ConstraintLayout mineOrderLayout;

  @NonNull
  public final AppCompatImageView minePrivacyIcon;

  @NonNull
  public final ConstraintLayout minePrivacyLayout;

  @NonNull
  public final AppCompatImageView mineSettingIcon;

  @NonNull
  public final ConstraintLayout mineSettingLayout;

  @NonNull
  public final AppCompatImageView mineShareIcon;

  @NonNull
  public final ConstraintLayout mineShareLayout;

  @NonNull
  public final TopBarView topBarView;

  private FragmentHomeMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView mineAdsIcon, @NonNull ConstraintLayout mineAdsLayout,
      @NonNull AppCompatTextView mineAdsPrice, @NonNull AppCompatImageView mineFeedbackIcon,
      @NonNull ConstraintLayout mineFeedbackLayout, @NonNull AppCompatImageView mineOrderIcon,
      @NonNull ConstraintLayout mineOrderLayout, @NonNull AppCompatImageView minePrivacyIcon,
      @NonNull ConstraintLayout minePrivacyLayout, @NonNull AppCompatImageView mineSettingIcon,
      @NonNull ConstraintLayout mineSettingLayout, @NonNull AppCompatImageView mineShareIcon,
      @NonNull ConstraintLayout mineShareLayout, @NonNull TopBarView topBarView) {
    this.rootView = rootView;
    this.mineAdsIcon = mineAdsIcon;
    this.mineAdsLayout = mineAdsLayout;
    this.mineAdsPrice = mineAdsPrice;
    this.mineFeedbackIcon = mineFeedbackIcon;
    this.mineFeedbackLayout = mineFeedbackLayout;
    this.mineOrderIcon = mineOrderIcon;
    this.mineOrderLayout = mineOrderLayout;
    this.minePrivacyIcon = minePrivacyIcon;
    this.minePrivacyLayout = minePrivacyLayout;
    this.mineSettingIcon = mineSettingIcon;
    this.mineSettingLayout = mineSettingLayout;
    this.mineShareIcon = mineShareIcon;
    this.mineShareLayout = mineShareLayout;
    this.topBarView = topBarView;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers can use layout-specific
   * calls without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach, so the root gets no layout params from a parent until the
   * caller adds it somewhere.
   */
  @NonNull
  public static FragmentHomeMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout's own root rather than the parent. The
    // parent is still used to build layout params, and attaching is done by hand below so that
    // bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_home_mine, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeMineBinding bind(@NonNull View rootView) {
    // Holds the id of the last lookup tried, so after a break it names the view that was not
    // found.
    int id;
    // Any break leaves this labeled block, skipping the return and going straight to the error
    // below.
    missingId: {
      id = R.id.vMineAdsIcon;
      // The generic result is cast to the declared type on assignment, so a view with this id but
      // of another class throws ClassCastException rather than breaking out.
      AppCompatImageView mineAdsIcon = ViewBindings.findChildViewById(rootView, id);
      if (mineAdsIcon == null) {
        break missingId;
      }

      id = R.id.vMineAdsL;
      ConstraintLayout mineAdsLayout = ViewBindings.findChildViewById(rootView, id);
      if (mineAdsLayout == null) {
        break missingId;
      }

      id = R.id.vMineAdsPrice;
      AppCompatTextView mineAdsPrice = ViewBindings.findChildViewById(rootView, id);
      if (mineAdsPrice == null) {
        break missingId;
      }

      id = R.id.vMineFeedbackIcon;
      AppCompatImageView mineFeedbackIcon = ViewBindings.findChildViewById(rootView, id);
      if (mineFeedbackIcon == null) {
        break missingId;
      }

      id = R.id.vMineFeedbackL;
      ConstraintLayout mineFeedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (mineFeedbackLayout == null) {
        break missingId;
      }

      id = R.id.vMineOrderIcon;
      AppCompatImageView mineOrderIcon = ViewBindings.findChildViewById(rootView, id);
      if (mineOrderIcon == null) {
        break missingId;
      }

      id = R.id.vMineOrderL;
      ConstraintLayout mineOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (mineOrderLayout == null) {
        break missingId;
      }

      id = R.id.vMinePrivacyIcon;
      AppCompatImageView minePrivacyIcon = ViewBindings.findChildViewById(rootView, id);
      if (minePrivacyIcon == null) {
        break missingId;
      }

      id = R.id.vMinePrivacyL;
      ConstraintLayout minePrivacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (minePrivacyLayout == null) {
        break missingId;
      }

      id = R.id.vMineSettingIcon;
      AppCompatImageView mineSettingIcon = ViewBindings.findChildViewById(rootView, id);
      if (mineSettingIcon == null) {
        break missingId;
      }

      id = R.id.vMineSettingL;
      ConstraintLayout mineSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (mineSettingLayout == null) {
        break missingId;
      }

      id = R.id.vMineShareIcon;
      AppCompatImageView mineShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (mineShareIcon == null) {
        break missingId;
      }

      id = R.id.vMineShareL;
      ConstraintLayout mineShareLayout = ViewBindings.findChildViewById(rootView, id);
      if (mineShareLayout == null) {
        break missingId;
      }

      id = R.id.vTopBarView;
      TopBarView topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }

      // The cast runs only after all lookups, so a missing child is reported before a root of the
      // wrong type would throw ClassCastException.
      return new FragmentHomeMineBinding((ConstraintLayout) rootView, mineAdsIcon, mineAdsLayout,
          mineAdsPrice, mineFeedbackIcon, mineFeedbackLayout, mineOrderIcon, mineOrderLayout,
          minePrivacyIcon, minePrivacyLayout, mineSettingIcon, mineSettingLayout, mineShareIcon,
          mineShareLayout, topBarView);
    }
    // getResourceName gives the id in package:type/entry form. For example, if vTopBarView is
    // absent, the message ends in id/vTopBarView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
