/*
 * Provides the views of the layout_dialog_recordsave layout: a LinearLayout root containing an
 * ImageView, an EditText and a Button. inflate creates the tree and returns through bind. bind
 * resolves the three children in the order close, edit, save, and constructs the object only when
 * all are present. A missing child raises a NullPointerException naming its id.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class LayoutDialogRecordsaveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final EditText editText;

  @NonNull
  public final Button saveButton;

  /**
   * Reached only from bind, so every child argument has already been checked against null.
   */
  private LayoutDialogRecordsaveBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeImage, @NonNull EditText editText, @NonNull Button saveButton) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.editText = editText;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogRecordsaveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller attaches the returned root where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogRecordsaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_recordsave, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogRecordsaveBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first; if fslp_dialog_recordsave_edit is missing, the save button is not
    // looked up and the message reports the edit id.
    missingId: {
      id = R.id.fslp_dialog_recordsave_close;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.fslp_dialog_recordsave_edit;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.fslp_dialog_recordsave_save;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutDialogRecordsaveBinding((LinearLayout) rootView, closeImage, editText,
          saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
