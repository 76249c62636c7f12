/*
 * Gives typed, non-null access to the views of the dialog_use_compass_ad layout, so callers do not
 * look each one up by ID. Both inflate overloads end in bind, which finds every required child
 * under the root and builds the object only after all of them are found. The constructor is
 * private, so a half-filled instance cannot exist. The fields never change after that, and getRoot
 * returns the ConstraintLayout that holds them all.
 */
package oms.mmc.fslp.compass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fslp.compass.R;

public final class DialogUseCompassAdBinding implements ViewBinding {
  /**
   * bind casts the incoming view to ConstraintLayout, so a root of any other type fails with a
   * ClassCastException before any field is set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout dialogBannerLayout;

  @NonNull
  public final AppCompatButton dialogButton;

  @NonNull
  public final AppCompatImageView dialogCompass;

  @NonNull
  public final AppCompatTextView dialogTitle;

  private DialogUseCompassAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout dialogBannerLayout, @NonNull AppCompatButton dialogButton,
      @NonNull AppCompatImageView dialogCompass, @NonNull AppCompatTextView dialogTitle) {
    this.rootView = rootView;
    this.dialogBannerLayout = dialogBannerLayout;
    this.dialogButton = dialogButton;
    this.dialogCompass = dialogCompass;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUseCompassAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUseCompassAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout params; attaching is
    // then done by hand below. When the flag is true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_use_compass_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUseCompassAdBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the view that
    // failed. If both vDialogBtn and vDialogTitle were absent, the search stops at vDialogBtn and
    // the message names that one.
    missingId: {
      id = R.id.vDialogBannerL;
      FrameLayout dialogBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogBannerLayout == null) {
        break missingId;
      }

      id = R.id.vDialogBtn;
      AppCompatButton dialogButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogButton == null) {
        break missingId;
      }

      id = R.id.vDialogCompass;
      AppCompatImageView dialogCompass = ViewBindings.findChildViewById(rootView, id);
      if (dialogCompass == null) {
        break missingId;
      }

      id = R.id.vDialogTitle;
      AppCompatTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      return new DialogUseCompassAdBinding((ConstraintLayout) rootView, dialogBannerLayout,
          dialogButton, dialogCompass, dialogTitle);
    }
    // getResourceName turns the int ID into its readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
