/*
 * Wraps a layout that exposes only its root ConstraintLayout and no child views. inflate loads the
 * layout resource and bind casts the given root.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velviria.fengshui.R;

public final class ActivityFslpHouseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  private ActivityFslpHouseBinding(@NonNull ConstraintLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityFslpHouseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFslpHouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens after inflation through addView, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_fslp_house, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFslpHouseBinding bind(@NonNull View rootView) {
    // A null root is rejected with NullPointerException("rootView") before the cast; a root that
    // is not a ConstraintLayout throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityFslpHouseBinding((ConstraintLayout) rootView);
  }
}
