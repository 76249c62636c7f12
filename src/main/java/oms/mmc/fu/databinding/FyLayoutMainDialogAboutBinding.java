/*
 * Binds a layout whose root is a ScrollView holding a FontTextView exposed as content. inflate
 * creates the views, attaches them only on request, and passes the root to bind. bind looks up the
 * content view and either returns a binding with it or throws a NullPointerException naming the
 * missing ID.
 */
package oms.mmc.fu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fu.R;
import oms.mmc.widget.FontTextView;

public final class FyLayoutMainDialogAboutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FontTextView content;

  private FyLayoutMainDialogAboutBinding(@NonNull ScrollView rootView,
      @NonNull FontTextView content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FyLayoutMainDialogAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FyLayoutMainDialogAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the ScrollView root rather than the parent.
    View root = inflater.inflate(R.layout.fy_layout_main_dialog_about, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FyLayoutMainDialogAboutBinding bind(@NonNull View rootView) {
    int id;
    // The single lookup can only fail on fy_dialog_about_content, and that name is what the
    // message reports.
    missingId: {
      id = R.id.fy_dialog_about_content;
      FontTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView.
      return new FyLayoutMainDialogAboutBinding((ScrollView) rootView, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
