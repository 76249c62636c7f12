/*
 * Binds an already inflated view, offering bind but no inflate methods, so the caller supplies the
 * root. bind looks up four required children in a fixed order: two text views, an image view and a
 * plain view. It then wraps them with the root. The root is kept as a plain View with no cast, so
 * any view type works as long as it holds those children.
 */
package com.velviria.fengshui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class ViewMineItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View line;

  @NonNull
  public final TextView titleText;

  private ViewMineItemBinding(@NonNull View rootView, @NonNull TextView contentText,
      @NonNull ImageView icon, @NonNull View line, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.icon = icon;
    this.line = line;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMineItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is reported by name.
    int id;
    missingId: {
      id = R.id.fslp_mine_content_tv;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.fslp_mine_iv;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.fslp_mine_line;
      // Looked up as a plain View, so any widget type under this ID is accepted.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.fslp_mine_title_tv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ViewMineItemBinding(rootView, contentText, icon, line, titleText);
    }
    // Names the first ID whose lookup failed; the checks after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
