/*
 * Binds the fy_layout_fu_item_preoption layout, a LinearLayout root holding a single required
 * ImageView, preoption. inflate produces the tree and hands it to bind. bind returns a binding
 * when the image is found and throws a NullPointerException with the resource name of
 * fy_fu_item_preoption when it is not. The item3 binding looks up the same id under its
 * FrameLayout root.
 */
package oms.mmc.fu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fu.R;

/**
 * A view binding for {@link android.widget.LinearLayout LinearLayout} of a
 * layout.
 */
public final class FyLayoutFuItemPreoptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * 预选框
   */
  @NonNull
  public final ImageView preoption;

  /**
   * Called only from bind, once preoption is known to be non-null.
   */
  private FyLayoutFuItemPreoptionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView preoption) {
    this.rootView = rootView;
    this.preoption = preoption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FyLayoutFuItemPreoptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FyLayoutFuItemPreoptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, provides layout params only; attaching happens in the next step and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fy_layout_fu_item_preoption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FyLayoutFuItemPreoptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the view when it is missing.
    int id;
    missingId: {
      id = R.id.fy_fu_item_preoption;
      ImageView preoption = ViewBindings.findChildViewById(rootView, id);
      if (preoption == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FyLayoutFuItemPreoptionBinding((LinearLayout) rootView, preoption);
    }
    // Reached only when the preoption lookup returned null, so id then holds
    // R.id.fy_fu_item_preoption.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
