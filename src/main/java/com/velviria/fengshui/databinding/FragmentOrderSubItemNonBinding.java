/*
 * Binds fragment_order_sub_item_non, a FrameLayout root with one TextView, order_non_data. bind
 * looks up that single child and either builds the binding or throws naming the missing ID; the
 * inflate overloads only create the tree and delegate to bind.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class FragmentOrderSubItemNonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootFrame;

  @NonNull
  public final TextView nonData;

  private FragmentOrderSubItemNonBinding(@NonNull FrameLayout rootFrame,
      @NonNull TextView nonData) {
    this.rootFrame = rootFrame;
    this.nonData = nonData;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootFrame;
  }

  @NonNull
  public static FragmentOrderSubItemNonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not applied as LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderSubItemNonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_order_sub_item_non, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderSubItemNonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.order_non_data;
      TextView nonData = ViewBindings.findChildViewById(rootView, id);
      if (nonData == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root element is not a FrameLayout.
      return new FragmentOrderSubItemNonBinding((FrameLayout) rootView, nonData);
    }
    // With a single lookup, id here is always R.id.order_non_data.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
