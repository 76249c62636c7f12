/*
 * Binds the view_house_ana_guide layout, whose root is a PercentFrameLayout from an external
 * percent-layout library. inflate creates the tree and bind finds the single required text view,
 * failing with the missing ID's resource name if it is absent. The root is exposed both through
 * getRoot and as the public container field, which refer to the same object.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;
import com.zhy.android.percent.support.PercentFrameLayout;

public final class ViewHouseAnaGuideBinding implements ViewBinding {
  @NonNull
  private final PercentFrameLayout rootView;

  @NonNull
  public final TextView houseGuideKnowTv;

  @NonNull
  public final PercentFrameLayout container;

  private ViewHouseAnaGuideBinding(@NonNull PercentFrameLayout rootView,
      @NonNull TextView houseGuideKnowTv, @NonNull PercentFrameLayout container) {
    this.rootView = rootView;
    this.houseGuideKnowTv = houseGuideKnowTv;
    this.container = container;
  }

  @Override
  @NonNull
  public PercentFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHouseAnaGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHouseAnaGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; the view joins the parent afterwards when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_house_ana_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHouseAnaGuideBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is reported by name.
    int id;
    missingId: {
      id = R.id.fslp_house_guide_know_tv;
      TextView houseGuideKnowTv = ViewBindings.findChildViewById(rootView, id);
      if (houseGuideKnowTv == null) {
        break missingId;
      }

      // This casts the root itself and runs only after the child is found; a root of another type
      // throws ClassCastException.
      PercentFrameLayout container = (PercentFrameLayout) rootView;

      return new ViewHouseAnaGuideBinding((PercentFrameLayout) rootView, houseGuideKnowTv, container);
    }
    // getResourceName turns the int ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
