/*
 * Wraps the activity_main layout and exposes its nine required views as typed final fields. The
 * inflate methods build the tree from the layout and pass it to bind, which a caller can also use
 * directly on a tree that already exists. bind finds each view by id in a fixed order and builds
 * the binding only if all of them are present; otherwise it throws, naming the first id it failed
 * to find. The root of the tree must be a ConstraintLayout.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;
import calravio.talvavan.com.lib.weight.CanDragLayout;
import com.velviria.fengshui.pass.view.SlidingViewPager;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView canDragContent;

  @NonNull
  public final RadioButton calravioTabRadiobtn;

  /**
   * Typed as CanDragLayout, so the layout must declare this id with that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CanDragLayout dragLayout;

  @NonNull
  public final RadioButton fslpFsTabRadiobtn;

  /**
   * The same type rule holds here for SlidingViewPager.
   */
  @NonNull
  public final SlidingViewPager fslpMainVp;

  @NonNull
  public final RadioButton homeTabRadiobtn;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton shengpinTabRadiobtn;

  @NonNull
  public final RadioButton zixunTabRadiobtn;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView canDragContent, @NonNull RadioButton calravioTabRadiobtn,
      @NonNull CanDragLayout dragLayout, @NonNull RadioButton fslpFsTabRadiobtn,
      @NonNull SlidingViewPager fslpMainVp, @NonNull RadioButton homeTabRadiobtn,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton shengpinTabRadiobtn,
      @NonNull RadioButton zixunTabRadiobtn) {
    this.rootView = rootView;
    this.canDragContent = canDragContent;
    this.calravioTabRadiobtn = calravioTabRadiobtn;
    this.dragLayout = dragLayout;
    this.fslpFsTabRadiobtn = fslpFsTabRadiobtn;
    this.fslpMainVp = fslpMainVp;
    this.homeTabRadiobtn = homeTabRadiobtn;
    this.radioGroup = radioGroup;
    this.shengpinTabRadiobtn = shengpinTabRadiobtn;
    this.zixunTabRadiobtn = zixunTabRadiobtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the inflated root rather than the parent; attaching happens
    // next when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the missing view.
    int id;
    // Example: if fslp_main_vp is absent while the four ids before it are found, id stays
    // R.id.fslp_main_vp at the break, the message names that resource, and radio_group and the ids
    // after it are never checked.
    missingId: {
      id = R.id.can_drag_content;
      ImageView canDragContent = ViewBindings.findChildViewById(rootView, id);
      if (canDragContent == null) {
        break missingId;
      }

      id = R.id.calravio_tab_radiobtn;
      RadioButton calravioTabRadiobtn = ViewBindings.findChildViewById(rootView, id);
      if (calravioTabRadiobtn == null) {
        break missingId;
      }

      id = R.id.dragLayout;
      CanDragLayout dragLayout = ViewBindings.findChildViewById(rootView, id);
      if (dragLayout == null) {
        break missingId;
      }

      id = R.id.fslp_fs_tab_radiobtn;
      RadioButton fslpFsTabRadiobtn = ViewBindings.findChildViewById(rootView, id);
      if (fslpFsTabRadiobtn == null) {
        break missingId;
      }

      id = R.id.fslp_main_vp;
      SlidingViewPager fslpMainVp = ViewBindings.findChildViewById(rootView, id);
      if (fslpMainVp == null) {
        break missingId;
      }

      id = R.id.home_tab_radiobtn;
      RadioButton homeTabRadiobtn = ViewBindings.findChildViewById(rootView, id);
      if (homeTabRadiobtn == null) {
        break missingId;
      }

      // Looked up by id on its own; bind does not check that the radio buttons sit inside this
      // group.
      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.shengpin_tab_radiobtn;
      RadioButton shengpinTabRadiobtn = ViewBindings.findChildViewById(rootView, id);
      if (shengpinTabRadiobtn == null) {
        break missingId;
      }

      id = R.id.zixun_tab_radiobtn;
      RadioButton zixunTabRadiobtn = ViewBindings.findChildViewById(rootView, id);
      if (zixunTabRadiobtn == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, canDragContent,
          calravioTabRadiobtn, dragLayout, fslpFsTabRadiobtn, fslpMainVp, homeTabRadiobtn,
          radioGroup, shengpinTabRadiobtn, zixunTabRadiobtn);
    }
    // Reached only through a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
