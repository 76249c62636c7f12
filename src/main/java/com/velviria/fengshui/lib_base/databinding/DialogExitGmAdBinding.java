/*
 * Binds the exit dialog layout. inflate loads R.layout.dialog_exit_gm_ad and passes it to bind.
 * bind fetches the exit button, a FrameLayout container, a text view and the title text, then
 * wraps them with the ConstraintLayout root. Callers get either a binding with all four views or
 * an exception.
 */
package com.velviria.fengshui.lib_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.lib_base.R;

public final class DialogExitGmAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton exitButton;

  @NonNull
  public final FrameLayout nativeContainer;

  @NonNull
  public final AppCompatTextView nativeText;

  @NonNull
  public final AppCompatTextView dialogTitle;

  private DialogExitGmAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton exitButton, @NonNull FrameLayout nativeContainer,
      @NonNull AppCompatTextView nativeText, @NonNull AppCompatTextView dialogTitle) {
    this.rootView = rootView;
    this.exitButton = exitButton;
    this.nativeContainer = nativeContainer;
    this.nativeText = nativeText;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitGmAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitGmAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout root, not the parent, is returned. It is added to parent
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_exit_gm_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitGmAdBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the error below names whichever view was missing.
    int id;
    // Lookups go button, container, text, title. For example, if vDialogNativeL is absent, the
    // block exits with id still R.id.vDialogNativeL, and the text and title lookups never run.
    missingId: {
      id = R.id.vDialogExitBtn;
      AppCompatButton exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.vDialogNativeL;
      FrameLayout nativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeContainer == null) {
        break missingId;
      }

      id = R.id.vDialogNativeT;
      AppCompatTextView nativeText = ViewBindings.findChildViewById(rootView, id);
      if (nativeText == null) {
        break missingId;
      }

      id = R.id.vDialogTitle;
      AppCompatTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The root cast requires the layout to start with a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new DialogExitGmAdBinding((ConstraintLayout) rootView, exitButton, nativeContainer,
          nativeText, dialogTitle);
    }
    // The missing view is reported by resource name, and a NullPointerException is thrown instead
    // of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
