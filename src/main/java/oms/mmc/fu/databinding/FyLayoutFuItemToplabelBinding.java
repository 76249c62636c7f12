/*
 * Gives typed access to an image view and a text view inside a layout whose root is a
 * LinearLayout, so callers skip repeated view lookups. Both inflate overloads end in bind, and
 * bind can also take a view that was inflated elsewhere. bind either returns a binding with every
 * view present or throws, naming the first missing ID.
 */
package oms.mmc.fu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fu.R;
import oms.mmc.widget.FontTextView;
import oms.mmc.widget.TouchImageView;

public final class FyLayoutFuItemToplabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TouchImageView image;

  @NonNull
  public final FontTextView text;

  private FyLayoutFuItemToplabelBinding(@NonNull LinearLayout rootView,
      @NonNull TouchImageView image, @NonNull FontTextView text) {
    this.rootView = rootView;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FyLayoutFuItemToplabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FyLayoutFuItemToplabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, because with true the inflater returns the parent rather than
    // the new view, and bind needs the layout's own root. The parent is passed only so the root
    // gets layout params that suit it.
    View root = inflater.inflate(R.layout.fy_layout_fu_item_toplabel, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FyLayoutFuItemToplabelBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to one shared error path, and id still holds the last ID tried.
    // For example, if the image is found but the text is not, id is fy_fu_item_top_text and the
    // message names that resource.
    missingId: {
      id = R.id.fy_fu_item_top_image;
      TouchImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.fy_fu_item_top_text;
      FontTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied root is not a LinearLayout.
      return new FyLayoutFuItemToplabelBinding((LinearLayout) rootView, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
