/*
 * Holds typed references to the views of the item_rec_waterwind_choose_all layout, which has a
 * ConstraintLayout root and five TextViews. An instance comes either from inflate, which builds
 * the tree and passes its root to bind, or from calling bind on a tree that already exists. bind
 * looks up the five children in a fixed order and constructs the object only after each one is
 * found, so no field is null. The first missing id ends the call with a NullPointerException.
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

public final class ItemRecWaterwindChooseAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bazhaiCpname;

  @NonNull
  public final TextView bazhaiName;

  @NonNull
  public final TextView feixingLeft;

  @NonNull
  public final TextView feixingName;

  @NonNull
  public final TextView feixingRight;

  private ItemRecWaterwindChooseAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bazhaiCpname, @NonNull TextView bazhaiName, @NonNull TextView feixingLeft,
      @NonNull TextView feixingName, @NonNull TextView feixingRight) {
    this.rootView = rootView;
    this.bazhaiCpname = bazhaiCpname;
    this.bazhaiName = bazhaiName;
    this.feixingLeft = feixingLeft;
    this.feixingName = feixingName;
    this.feixingRight = feixingRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecWaterwindChooseAllBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root gets no layout params built from its XML
    // layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecWaterwindChooseAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here, so a non-null parent only supplies layout params; attachment, if asked
    // for, happens in the next step.
    View root = inflater.inflate(R.layout.item_rec_waterwind_choose_all, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecWaterwindChooseAllBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view; if
    // fslp_bazhai_name is absent, id stays R.id.fslp_bazhai_name and the last three lookups never
    // run.
    missingId: {
      id = R.id.fslp_bazhai_cpname;
      TextView bazhaiCpname = ViewBindings.findChildViewById(rootView, id);
      if (bazhaiCpname == null) {
        break missingId;
      }

      id = R.id.fslp_bazhai_name;
      TextView bazhaiName = ViewBindings.findChildViewById(rootView, id);
      if (bazhaiName == null) {
        break missingId;
      }

      id = R.id.fslp_feixing_left;
      TextView feixingLeft = ViewBindings.findChildViewById(rootView, id);
      if (feixingLeft == null) {
        break missingId;
      }

      id = R.id.fslp_feixing_name;
      TextView feixingName = ViewBindings.findChildViewById(rootView, id);
      if (feixingName == null) {
        break missingId;
      }

      id = R.id.fslp_feixing_right;
      TextView feixingRight = ViewBindings.findChildViewById(rootView, id);
      if (feixingRight == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemRecWaterwindChooseAllBinding((ConstraintLayout) rootView, bazhaiCpname,
          bazhaiName, feixingLeft, feixingName, feixingRight);
    }
    // Reached only by a break; the resource name puts a readable name in the message instead of a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
