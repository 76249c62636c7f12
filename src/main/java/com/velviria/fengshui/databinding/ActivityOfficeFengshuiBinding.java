/*
 * Binds the activity_office_fengshui layout, whose root is itself the only exposed view: bind
 * needs no lookups and just checks for null and casts. The root must be a FrameLayout.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velviria.fengshui.R;

public final class ActivityOfficeFengshuiBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerLayout;

  private ActivityOfficeFengshuiBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerLayout) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOfficeFengshuiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfficeFengshuiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply layout parameters while attaching stays in the
    // manual step below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_office_fengshui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfficeFengshuiBinding bind(@NonNull View rootView) {
    // An explicit null check gives a clear message, because the @NonNull annotation alone does not
    // stop a null at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the container, so containerLayout and rootView refer to the same FrameLayout;
    // any other root type throws a ClassCastException.
    FrameLayout containerLayout = (FrameLayout) rootView;

    return new ActivityOfficeFengshuiBinding((FrameLayout) rootView, containerLayout);
  }
}
