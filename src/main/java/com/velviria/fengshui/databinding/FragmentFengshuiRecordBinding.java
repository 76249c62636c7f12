/*
 * Binds the fragment_fengshui_record layout, a LinearLayout root holding a TabLayout and a
 * SlidingViewPager. The inflate overloads inflate it and hand the root to bind, which requires
 * both children and throws naming the first id not found.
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

public final class FragmentFengshuiRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabMain;

  @NonNull
  public final SlidingViewPager viewPagerMain;

  private FragmentFengshuiRecordBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabMain,
      @NonNull SlidingViewPager viewPagerMain) {
    this.rootView = rootView;
    this.tabMain = tabMain;
    this.viewPagerMain = viewPagerMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static FragmentFengshuiRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFengshuiRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fengshui_record, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFengshuiRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names differ from the ids: fslp_record_tab_main becomes tabMain and
      // fslp_record_vp_main becomes viewPagerMain.
      id = R.id.fslp_record_tab_main;
      TabLayout tabMain = ViewBindings.findChildViewById(rootView, id);
      if (tabMain == null) {
        break missingId;
      }

      id = R.id.fslp_record_vp_main;
      SlidingViewPager viewPagerMain = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerMain == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentFengshuiRecordBinding((LinearLayout) rootView, tabMain, viewPagerMain);
    }
    // Reached only by a break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
