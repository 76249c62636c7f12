/*
 * Gives typed access to the tool-list screen: a LinearLayout root with a top ConstraintLayout, two
 * ImageViews, a SlidingViewPager and a SlidingTabLayout. inflate loads the layout and calls bind,
 * which finds the five children by id in a fixed order and fails on the first one missing. Each
 * lookup result is cast to its field's class, so the layout must declare those exact view classes
 * under these ids.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.SlidingTabLayout;
import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.view.SlidingViewPager;

public final class ActivityFslpToollistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView fslpLocationTestImg;

  @NonNull
  public final ImageView fslpToolistBackBtn;

  @NonNull
  public final ConstraintLayout fslpToollistToplayout;

  @NonNull
  public final SlidingViewPager fslpToollistVp;

  @NonNull
  public final SlidingTabLayout toollistTab;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private ActivityFslpToollistBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView fslpLocationTestImg, @NonNull ImageView fslpToolistBackBtn,
      @NonNull ConstraintLayout fslpToollistToplayout, @NonNull SlidingViewPager fslpToollistVp,
      @NonNull SlidingTabLayout toollistTab) {
    this.rootLayout = rootLayout;
    this.fslpLocationTestImg = fslpLocationTestImg;
    this.fslpToolistBackBtn = fslpToolistBackBtn;
    this.fslpToollistToplayout = fslpToollistToplayout;
    this.fslpToollistVp = fslpToollistVp;
    this.toollistTab = toollistTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityFslpToollistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFslpToollistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation; the root is attached by addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_fslp_toollist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFslpToollistBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so on break it holds the id of the first absent view, e.g.
    // R.id.fslp_toollist_vp when the pager is missing though the three earlier views exist.
    missingId: {
      id = R.id.fslp_location_test_img;
      ImageView fslpLocationTestImg = ViewBindings.findChildViewById(rootView, id);
      if (fslpLocationTestImg == null) {
        break missingId;
      }

      id = R.id.fslp_toolist_back_btn;
      ImageView fslpToolistBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (fslpToolistBackBtn == null) {
        break missingId;
      }

      id = R.id.fslp_toollist_toplayout;
      ConstraintLayout fslpToollistToplayout = ViewBindings.findChildViewById(rootView, id);
      if (fslpToollistToplayout == null) {
        break missingId;
      }

      id = R.id.fslp_toollist_vp;
      // The generic lookup result is cast to SlidingViewPager on assignment, so a view of another
      // class under this id throws ClassCastException.
      SlidingViewPager fslpToollistVp = ViewBindings.findChildViewById(rootView, id);
      if (fslpToollistVp == null) {
        break missingId;
      }

      id = R.id.toollistTab;
      SlidingTabLayout toollistTab = ViewBindings.findChildViewById(rootView, id);
      if (toollistTab == null) {
        break missingId;
      }

      return new ActivityFslpToollistBinding((LinearLayout) rootView, fslpLocationTestImg,
          fslpToolistBackBtn, fslpToollistToplayout, fslpToollistVp, toollistTab);
    }
    // getResourceName turns the saved id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
