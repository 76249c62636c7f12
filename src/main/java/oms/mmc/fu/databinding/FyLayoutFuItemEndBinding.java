/*
 * Binds the fy_layout_fu_item_end layout, a FrameLayout root whose one required child is the
 * FontButton endButton. inflate creates the tree, optionally adds it to the given parent, then
 * passes it to bind. bind builds the binding if the button is found and otherwise throws a
 * NullPointerException naming its id.
 */
package oms.mmc.fu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fu.R;
import oms.mmc.widget.FontButton;

/**
 * A view binding for {@link FrameLayout FrameLayout} of a
 * layout.
 */
public final class FyLayoutFuItemEndBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FontButton endButton;

  /**
   * Private; bind is the only caller, and it calls only after the button lookup has succeeded.
   */
  private FyLayoutFuItemEndBinding(@NonNull FrameLayout rootView, @NonNull FontButton endButton) {
    this.rootView = rootView;
    this.endButton = endButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FyLayoutFuItemEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FyLayoutFuItemEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so adding happens only through the explicit addView; a true
    // attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.fy_layout_fu_item_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FyLayoutFuItemEndBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the view when it is missing.
    int id;
    missingId: {
      id = R.id.fy_fu_item_end_btn;
      FontButton endButton = ViewBindings.findChildViewById(rootView, id);
      if (endButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws a ClassCastException.
      return new FyLayoutFuItemEndBinding((FrameLayout) rootView, endButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
