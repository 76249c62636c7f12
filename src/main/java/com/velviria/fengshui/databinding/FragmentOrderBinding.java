/*
 * Binds the fragment_order layout, a LinearLayout root holding a TabLayout and a SlidingViewPager,
 * to typed fields. inflate creates the tree and defers to bind, which looks up the two children in
 * order and throws if either is absent, naming the first missing ID.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.view.SlidingViewPager;

public final class FragmentOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TabLayout tabMain;

  @NonNull
  public final SlidingViewPager viewPagerMain;

  private FragmentOrderBinding(@NonNull LinearLayout rootLayout, @NonNull TabLayout tabMain,
      @NonNull SlidingViewPager viewPagerMain) {
    this.rootLayout = rootLayout;
    this.tabMain = tabMain;
    this.viewPagerMain = viewPagerMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a given parent only supplies LayoutParams, and attaching is
    // done below only when asked.
    View root = inflater.inflate(R.layout.fragment_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the constructor; at that moment id is the ID whose lookup
    // returned null.
    missingId: {
      id = R.id.order_tab_main;
      TabLayout tabMain = ViewBindings.findChildViewById(rootView, id);
      if (tabMain == null) {
        break missingId;
      }

      id = R.id.order_vp_main;
      SlidingViewPager viewPagerMain = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerMain == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentOrderBinding((LinearLayout) rootView, tabMain, viewPagerMain);
    }
    // For example, if order_vp_main is absent, tabMain has already been found but id now holds
    // R.id.order_vp_main, so that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
