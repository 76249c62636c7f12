/*
 * Binds the activity_order_pager layout, whose root FrameLayout is also its only exposed view.
 * Both inflate overloads end in bind, which rejects a null view and casts without looking up any
 * children.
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

public final class ActivityOrderPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerLayout;

  private ActivityOrderPagerBinding(@NonNull FrameLayout rootView,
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
  public static ActivityOrderPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false; attachToParent true requires a non-null parent, because addView is
    // called on it directly below.
    View root = inflater.inflate(R.layout.activity_order_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderPagerBinding bind(@NonNull View rootView) {
    // Checks explicitly, because the @NonNull annotation does not stop a null from arriving at
    // runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed: containerLayout and rootView are the same object, and a
    // non-FrameLayout root makes this cast throw.
    FrameLayout containerLayout = (FrameLayout) rootView;

    return new ActivityOrderPagerBinding((FrameLayout) rootView, containerLayout);
  }
}
