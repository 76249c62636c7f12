/*
 * Binds the view_main_alert layout: inflate creates the tree and bind gathers two required image
 * views plus the ConstraintLayout root, which is also exposed as container. Lookups go in a fixed
 * order, the alert image first and the close image second, and the first one missing aborts with
 * its resource name.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class ViewMainAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView alertImg;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView closeAlert;

  private ViewMainAlertBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView alertImg,
      @NonNull ConstraintLayout container, @NonNull ImageView closeAlert) {
    this.rootView = rootView;
    this.alertImg = alertImg;
    this.container = container;
    this.closeAlert = closeAlert;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMainAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMainAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, with parent used for layout params; addView below attaches
    // it only when requested.
    View root = inflater.inflate(R.layout.view_main_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMainAlertBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is reported by name.
    int id;
    missingId: {
      id = R.id.fslp_alert_img;
      ImageView alertImg = ViewBindings.findChildViewById(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      // The root cast sits between the two lookups. If the alert image is missing, the missing-ID
      // error is raised first. A root that is not a ConstraintLayout throws ClassCastException
      // before the close image is looked up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.fslp_close_alert;
      ImageView closeAlert = ViewBindings.findChildViewById(rootView, id);
      if (closeAlert == null) {
        break missingId;
      }

      return new ViewMainAlertBinding((ConstraintLayout) rootView, alertImg, container, closeAlert);
    }
    // Reached only through a break; id then holds whichever of the two IDs was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
