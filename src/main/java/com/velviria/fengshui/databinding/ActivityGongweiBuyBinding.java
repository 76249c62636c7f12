/*
 * Binds the gongwei purchase layout: a LinearLayout root holding a NestedScrollView and a
 * ResizableImageView. inflate loads the layout resource and defers to bind, which looks both
 * children up by id.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.view.ResizableImageView;

public final class ActivityGongweiBuyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final NestedScrollView gongweiLockBox;

  @NonNull
  public final ResizableImageView gongweiUnlockPayBtn;

  private ActivityGongweiBuyBinding(@NonNull LinearLayout rootLayout,
      @NonNull NestedScrollView gongweiLockBox,
      @NonNull ResizableImageView gongweiUnlockPayBtn) {
    this.rootLayout = rootLayout;
    this.gongweiLockBox = gongweiLockBox;
    this.gongweiUnlockPayBtn = gongweiUnlockPayBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityGongweiBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGongweiBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, using parent only for layout params, then adds the root itself if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gongwei_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGongweiBuyBinding bind(@NonNull View rootView) {
    int id;
    // The two lookups run in order; a null result breaks out with id still set to that view's id.
    missingId: {
      id = R.id.gongweiLockBox;
      NestedScrollView gongweiLockBox = ViewBindings.findChildViewById(rootView, id);
      if (gongweiLockBox == null) {
        break missingId;
      }

      id = R.id.gongweiUnlockPayBtn;
      ResizableImageView gongweiUnlockPayBtn = ViewBindings.findChildViewById(rootView, id);
      if (gongweiUnlockPayBtn == null) {
        break missingId;
      }

      // Reached only when both views were found; the root must be a LinearLayout or the cast
      // throws.
      return new ActivityGongweiBuyBinding((LinearLayout) rootView, gongweiLockBox,
          gongweiUnlockPayBtn);
    }
    // E.g. a layout lacking gongweiUnlockPayBtn yields a NullPointerException whose message ends
    // with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
