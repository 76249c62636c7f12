/*
 * Wraps the activity_make_luo_pan_correct layout and gives typed access to its five required
 * views. Both inflate variants end in bind, which looks up each id in order. If an id is missing,
 * bind throws an exception naming the first one it could not find; if not, it passes the views to
 * the private constructor. The root of the tree must be a ConstraintLayout.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class ActivityMakeLuoPanCorrectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatTextView, so the layout must declare this id with that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView fslpFixReturn;

  @NonNull
  public final TextView fslpMakeCorrectAlert;

  @NonNull
  public final AppCompatImageView fslpMakeCorrectImg;

  @NonNull
  public final AppCompatTextView fslpMakeCorrectTip;

  @NonNull
  public final AppCompatTextView fslpMakeCorrectValue;

  private ActivityMakeLuoPanCorrectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView fslpFixReturn, @NonNull TextView fslpMakeCorrectAlert,
      @NonNull AppCompatImageView fslpMakeCorrectImg, @NonNull AppCompatTextView fslpMakeCorrectTip,
      @NonNull AppCompatTextView fslpMakeCorrectValue) {
    this.rootView = rootView;
    this.fslpFixReturn = fslpFixReturn;
    this.fslpMakeCorrectAlert = fslpMakeCorrectAlert;
    this.fslpMakeCorrectImg = fslpMakeCorrectImg;
    this.fslpMakeCorrectTip = fslpMakeCorrectTip;
    this.fslpMakeCorrectValue = fslpMakeCorrectValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMakeLuoPanCorrectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMakeLuoPanCorrectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the return value as the inflated root; attaching to the parent happens next only
    // when requested, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_make_luo_pan_correct, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMakeLuoPanCorrectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the missing view.
    int id;
    // Example: if fslp_make_correct_tip is absent but the three ids before it are found, id holds
    // R.id.fslp_make_correct_tip at the break, the message names that resource, and
    // fslp_make_correct_value is never looked up.
    missingId: {
      id = R.id.fslp_fix_return;
      AppCompatTextView fslpFixReturn = ViewBindings.findChildViewById(rootView, id);
      if (fslpFixReturn == null) {
        break missingId;
      }

      id = R.id.fslp_make_correct_alert;
      TextView fslpMakeCorrectAlert = ViewBindings.findChildViewById(rootView, id);
      if (fslpMakeCorrectAlert == null) {
        break missingId;
      }

      id = R.id.fslp_make_correct_img;
      AppCompatImageView fslpMakeCorrectImg = ViewBindings.findChildViewById(rootView, id);
      if (fslpMakeCorrectImg == null) {
        break missingId;
      }

      id = R.id.fslp_make_correct_tip;
      AppCompatTextView fslpMakeCorrectTip = ViewBindings.findChildViewById(rootView, id);
      if (fslpMakeCorrectTip == null) {
        break missingId;
      }

      id = R.id.fslp_make_correct_value;
      AppCompatTextView fslpMakeCorrectValue = ViewBindings.findChildViewById(rootView, id);
      if (fslpMakeCorrectValue == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ActivityMakeLuoPanCorrectBinding((ConstraintLayout) rootView, fslpFixReturn,
          fslpMakeCorrectAlert, fslpMakeCorrectImg, fslpMakeCorrectTip, fslpMakeCorrectValue);
    }
    // Reached only through a break; it converts the numeric id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
