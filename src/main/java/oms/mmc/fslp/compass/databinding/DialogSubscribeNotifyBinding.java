/*
 * View binding for dialog_subscribe_notify that wraps only the root ConstraintLayout and exposes
 * no child views. Both inflate overloads end in bind, which casts the given view to
 * ConstraintLayout.
 */
package oms.mmc.fslp.compass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import oms.mmc.fslp.compass.R;

public final class DialogSubscribeNotifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private DialogSubscribeNotifyBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscribeNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscribeNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false, then adding the view by hand, lets bind receive the inflated
    // root rather than the parent. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.dialog_subscribe_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscribeNotifyBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null view is rejected here with a named
    // NullPointerException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new DialogSubscribeNotifyBinding((ConstraintLayout) rootView);
  }
}
