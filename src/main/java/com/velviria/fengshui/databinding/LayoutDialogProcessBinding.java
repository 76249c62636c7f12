/*
 * Binds the layout_dialog_process layout, whose RelativeLayout root holds one TextView under
 * R.id.fslp_dialog_process_title. Callers either inflate it, which ends in bind, or call bind on a
 * tree already built. The object exists only if the title view was found.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class LayoutDialogProcessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogProcessTitle;

  private LayoutDialogProcessBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dialogProcessTitle) {
    this.rootView = rootView;
    this.dialogProcessTitle = dialogProcessTitle;
  }

  /**
   * Returns the RelativeLayout that bind received as its root argument.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the parent, if any, only supplies layout params;
    // attachment follows in the next step.
    View root = inflater.inflate(R.layout.layout_dialog_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogProcessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fslp_dialog_process_title;
      TextView dialogProcessTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogProcessTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root element is not a
      // RelativeLayout.
      return new LayoutDialogProcessBinding((RelativeLayout) rootView, dialogProcessTitle);
    }
    // id here is always R.id.fslp_dialog_process_title, the only id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
