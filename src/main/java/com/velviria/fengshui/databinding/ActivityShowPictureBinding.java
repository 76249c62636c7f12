/*
 * Binds the activity_show_picture layout. Inflation yields a FrameLayout root, from which bind
 * fetches three Buttons and one ImageView by id in a fixed order before building the holder. All
 * four public fields are final and non-null on any built instance. The first missing id ends
 * binding with a NullPointerException that names it.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class ActivityShowPictureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button fslpJumpFangweiBt;

  @NonNull
  public final Button fslpShijingDinzuoxiang;

  @NonNull
  public final Button fslpShijingEnter;

  @NonNull
  public final ImageView fslpShijingPicture;

  private ActivityShowPictureBinding(@NonNull FrameLayout rootView,
      @NonNull Button fslpJumpFangweiBt, @NonNull Button fslpShijingDinzuoxiang,
      @NonNull Button fslpShijingEnter, @NonNull ImageView fslpShijingPicture) {
    this.rootView = rootView;
    this.fslpJumpFangweiBt = fslpJumpFangweiBt;
    this.fslpShijingDinzuoxiang = fslpShijingDinzuoxiang;
    this.fslpShijingEnter = fslpShijingEnter;
    this.fslpShijingPicture = fslpShijingPicture;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false; the root comes back detached.
   */
  @NonNull
  public static ActivityShowPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated root rather than the parent. Attaching happens on
    // the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_show_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup writes its id first, so a break leaves id holding the missing view's id for the
   * message below.
   */
  @NonNull
  public static ActivityShowPictureBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fslp_jump_fangwei_bt;
      Button fslpJumpFangweiBt = ViewBindings.findChildViewById(rootView, id);
      if (fslpJumpFangweiBt == null) {
        break missingId;
      }

      id = R.id.fslp_shijing_dinzuoxiang;
      Button fslpShijingDinzuoxiang = ViewBindings.findChildViewById(rootView, id);
      if (fslpShijingDinzuoxiang == null) {
        break missingId;
      }

      id = R.id.fslp_shijing_enter;
      Button fslpShijingEnter = ViewBindings.findChildViewById(rootView, id);
      if (fslpShijingEnter == null) {
        break missingId;
      }

      id = R.id.fslp_shijing_picture;
      ImageView fslpShijingPicture = ViewBindings.findChildViewById(rootView, id);
      if (fslpShijingPicture == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all four views are found; a root of another type
      // throws ClassCastException here.
      return new ActivityShowPictureBinding((FrameLayout) rootView, fslpJumpFangweiBt,
          fslpShijingDinzuoxiang, fslpShijingEnter, fslpShijingPicture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
