/*
 * Wraps the include_jiajv_choose layout and exposes only its LinearLayout root, so bind performs
 * no child lookups.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velviria.fengshui.R;

public final class IncludeJiajvChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private IncludeJiajvChooseBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeJiajvChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeJiajvChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the view is added to parent here, so parent must be non-null in
    // that case.
    View root = inflater.inflate(R.layout.include_jiajv_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeJiajvChooseBinding bind(@NonNull View rootView) {
    // With no children to look up, this check is the only guard on the argument. Without it, a
    // null would pass the cast below and be stored as the root. A non-null view that is not a
    // LinearLayout makes the cast throw ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new IncludeJiajvChooseBinding((LinearLayout) rootView);
  }
}
