/*
 * Binds the fslp_title_bar layout: an ImageView back control and a text view inside a FrameLayout
 * root, which is also exposed as rootLayout. Both inflate overloads defer to bind, which finds the
 * two children by id and refuses to build the binding if either is absent, naming the first
 * missing one in the exception.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class FslpTitleBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView orderTopBack;

  @NonNull
  public final TextView recoverOrderTv;

  /**
   * Refers to the root view itself, set from the cast in bind, so it equals what getRoot returns.
   */
  @NonNull
  public final FrameLayout rootLayout;

  private FslpTitleBarBinding(@NonNull FrameLayout rootView, @NonNull ImageView orderTopBack,
      @NonNull TextView recoverOrderTv, @NonNull FrameLayout rootLayout) {
    this.rootView = rootView;
    this.orderTopBack = orderTopBack;
    this.recoverOrderTv = recoverOrderTv;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FslpTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FslpTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent's role here is only to supply layout params. The root is attached by the addView
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fslp_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FslpTitleBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Exits with id set to fslp_order_top_back if the back image is absent, otherwise to
    // fslp_recover_order_tv if that text view is absent. The second lookup runs only after the
    // first succeeds.
    missingId: {
      id = R.id.fslp_order_top_back;
      ImageView orderTopBack = ViewBindings.findChildViewById(rootView, id);
      if (orderTopBack == null) {
        break missingId;
      }

      id = R.id.fslp_recover_order_tv;
      TextView recoverOrderTv = ViewBindings.findChildViewById(rootView, id);
      if (recoverOrderTv == null) {
        break missingId;
      }

      FrameLayout rootLayout = (FrameLayout) rootView;

      return new FslpTitleBarBinding((FrameLayout) rootView, orderTopBack, recoverOrderTv,
          rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
