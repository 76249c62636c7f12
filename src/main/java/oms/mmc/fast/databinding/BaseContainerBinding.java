/*
 * View binding for base_container, whose root frame is also its only bound view: inflate reads the
 * layout detached, adds it to the parent when asked, and bind wraps the root.
 */
package oms.mmc.fast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import oms.mmc.fast.R;

/** View binding of the base_container layout: one frame that hosts the root fragment. */
public final class BaseContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout baseContainer;

  private BaseContainerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // Same object as rootView, because the layout's root is the bound frame.
    this.baseContainer = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding by hand makes bind get the layout root, not the parent;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.base_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseContainerBinding bind(@NonNull View rootView) {
    // There is no lookup by id, and a root that is not a FrameLayout fails this cast.
    return new BaseContainerBinding((FrameLayout) rootView);
  }
}
