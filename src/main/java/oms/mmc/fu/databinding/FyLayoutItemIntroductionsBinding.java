/*
 * Exposes a button, an image and a text view from a layout rooted in a ConstraintLayout. inflate
 * creates the view tree without attaching it, adds it to the parent only when asked, and passes
 * the root to bind. bind fills each field from a resource ID and throws on the first one it cannot
 * find. Field names differ from the IDs they come from, which matters when matching an error
 * message to a field.
 */
package oms.mmc.fu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fu.R;

public final class FyLayoutItemIntroductionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button goButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  private FyLayoutItemIntroductionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button goButton, @NonNull ImageView image, @NonNull TextView text) {
    this.rootView = rootView;
    this.goButton = goButton;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FyLayoutItemIntroductionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FyLayoutItemIntroductionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the root passed to bind is this layout's own root. The parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.fy_layout_item_introductions, parent, false);
    // With attachToParent true, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FyLayoutItemIntroductionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // goButton comes from the ID go2017 and image from img_1. An error naming either ID refers
      // to these fields.
      id = R.id.go2017;
      Button goButton = ViewBindings.findChildViewById(rootView, id);
      if (goButton == null) {
        break missingId;
      }

      id = R.id.img_1;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The text field uses the ID text, so a failure here reports that name.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FyLayoutItemIntroductionsBinding((ConstraintLayout) rootView, goButton, image,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
