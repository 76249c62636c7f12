/*
 * Binds the include_gongwei_unlock layout, a LinearLayout root holding a ViewPager and a
 * SlidingTabLayout. bind looks up the two children and then exposes the root through both getRoot
 * and gongweiUnlockLayout.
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
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.velviria.fengshui.R;

public final class IncludeGongweiUnlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager gongweiPager;

  @NonNull
  public final SlidingTabLayout gongweiTab;

  // The root layout itself, exposed under its own id.
  @NonNull
  public final LinearLayout gongweiUnlockLayout;

  /**
   * rootView and gongweiUnlockLayout receive the same object, so the two fields can be used
   * interchangeably.
   */
  private IncludeGongweiUnlockBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager gongweiPager, @NonNull SlidingTabLayout gongweiTab,
      @NonNull LinearLayout gongweiUnlockLayout) {
    this.rootView = rootView;
    this.gongweiPager = gongweiPager;
    this.gongweiTab = gongweiTab;
    this.gongweiUnlockLayout = gongweiUnlockLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeGongweiUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeGongweiUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, because the view is added here after
    // inflation rather than by the inflater.
    View root = inflater.inflate(R.layout.include_gongwei_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeGongweiUnlockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The pager is checked before the tab, so if both are absent the exception names
      // gongweiPager.
      id = R.id.gongweiPager;
      ViewPager gongweiPager = ViewBindings.findChildViewById(rootView, id);
      if (gongweiPager == null) {
        break missingId;
      }

      id = R.id.gongweiTab;
      SlidingTabLayout gongweiTab = ViewBindings.findChildViewById(rootView, id);
      if (gongweiTab == null) {
        break missingId;
      }

      // The root is not searched for by id but cast directly, which throws ClassCastException when
      // it is not a LinearLayout.
      LinearLayout gongweiUnlockLayout = (LinearLayout) rootView;
      return new IncludeGongweiUnlockBinding(gongweiUnlockLayout, gongweiPager, gongweiTab,
          gongweiUnlockLayout);
    }
    // Reached only through a break, with id naming the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
