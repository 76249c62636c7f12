/*
 * Binds the fslp_takefangwei_activity layout, which has no required children: bind only checks the
 * root for null and casts it. rootLayout and rootView are the same FrameLayout, so the binding
 * carries one view under two names.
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

public final class FslpTakefangweiActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout rootLayout;

  private FslpTakefangweiActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FslpTakefangweiActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FslpTakefangweiActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fslp_takefangwei_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FslpTakefangweiActivityBinding bind(@NonNull View rootView) {
    // There is no child lookup and no id to report, so a null root is the one case named in an
    // exception message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a FrameLayout; any other type fails this cast.
    FrameLayout rootLayout = (FrameLayout) rootView;

    return new FslpTakefangweiActivityBinding((FrameLayout) rootView, rootLayout);
  }
}
