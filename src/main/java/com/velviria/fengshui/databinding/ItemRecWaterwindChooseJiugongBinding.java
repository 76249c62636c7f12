/*
 * Gives typed access to the three TextViews of the item_rec_waterwind_choose_jiugong layout, which
 * sit under a ConstraintLayout root. inflate builds the tree and always ends in bind. bind fetches
 * the children one by one and throws a NullPointerException naming the first id it cannot find, so
 * a constructed object has all three fields set.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class ItemRecWaterwindChooseJiugongBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView feixingName;

  @NonNull
  public final TextView fsnpFeixingLeft;

  @NonNull
  public final TextView fsnpFeixingRight;

  private ItemRecWaterwindChooseJiugongBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView feixingName, @NonNull TextView fsnpFeixingLeft,
      @NonNull TextView fsnpFeixingRight) {
    this.rootView = rootView;
    this.feixingName = feixingName;
    this.fsnpFeixingLeft = fsnpFeixingLeft;
    this.fsnpFeixingRight = fsnpFeixingRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecWaterwindChooseJiugongBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecWaterwindChooseJiugongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_rec_waterwind_choose_jiugong, parent, false);
    // The addView call keeps attachment apart from inflation; a true flag requires a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecWaterwindChooseJiugongBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for the error: fslp_feixing_name is checked first, then
    // fsnp_feixing_left, then fsnp_feixing_right, and the first one missing is the one reported.
    missingId: {
      id = R.id.fslp_feixing_name;
      TextView feixingName = ViewBindings.findChildViewById(rootView, id);
      if (feixingName == null) {
        break missingId;
      }

      id = R.id.fsnp_feixing_left;
      TextView fsnpFeixingLeft = ViewBindings.findChildViewById(rootView, id);
      if (fsnpFeixingLeft == null) {
        break missingId;
      }

      id = R.id.fsnp_feixing_right;
      TextView fsnpFeixingRight = ViewBindings.findChildViewById(rootView, id);
      if (fsnpFeixingRight == null) {
        break missingId;
      }

      // The root is cast, not searched for, so a root that is not a ConstraintLayout raises
      // ClassCastException here.
      return new ItemRecWaterwindChooseJiugongBinding((ConstraintLayout) rootView, feixingName,
          fsnpFeixingLeft, fsnpFeixingRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
