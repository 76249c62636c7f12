/*
 * Holds typed references to the change-luopan screen's root ConstraintLayout and six child views:
 * two TextViews and four ImageViews. Callers either inflate the layout resource through inflate,
 * which then calls bind, or pass an already inflated root to bind directly. bind looks each child
 * up by id once, so the fields stay fixed for the binding's life.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class ActivityChangeLuoPanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView fslpBuyNow;

  @NonNull
  public final TextView fslpChangeLuopanAlert;

  @NonNull
  public final ImageView fslpLuopanImgFour;

  @NonNull
  public final ImageView fslpLuopanImgOne;

  @NonNull
  public final ImageView fslpLuopanImgThree;

  @NonNull
  public final ImageView fslpLuopanImgTwo;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityChangeLuoPanBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView fslpBuyNow, @NonNull TextView fslpChangeLuopanAlert,
      @NonNull ImageView fslpLuopanImgFour, @NonNull ImageView fslpLuopanImgOne,
      @NonNull ImageView fslpLuopanImgThree, @NonNull ImageView fslpLuopanImgTwo) {
    this.rootLayout = rootLayout;
    this.fslpBuyNow = fslpBuyNow;
    this.fslpChangeLuopanAlert = fslpChangeLuopanAlert;
    this.fslpLuopanImgFour = fslpLuopanImgFour;
    this.fslpLuopanImgOne = fslpLuopanImgOne;
    this.fslpLuopanImgThree = fslpLuopanImgThree;
    this.fslpLuopanImgTwo = fslpLuopanImgTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityChangeLuoPanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeLuoPanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so parent only supplies layout params, then adds the root
    // by hand; passing true with a null parent throws NullPointerException on addView.
    View root = inflater.inflate(R.layout.activity_change_luo_pan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeLuoPanBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this block leaves id
    // naming the first view that was not found.
    missingId: {
      id = R.id.fslp_buy_now;
      TextView fslpBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (fslpBuyNow == null) {
        break missingId;
      }

      id = R.id.fslp_change_luopan_alert;
      TextView fslpChangeLuopanAlert = ViewBindings.findChildViewById(rootView, id);
      if (fslpChangeLuopanAlert == null) {
        break missingId;
      }

      id = R.id.fslp_luopan_img_four;
      ImageView fslpLuopanImgFour = ViewBindings.findChildViewById(rootView, id);
      if (fslpLuopanImgFour == null) {
        break missingId;
      }

      id = R.id.fslp_luopan_img_one;
      ImageView fslpLuopanImgOne = ViewBindings.findChildViewById(rootView, id);
      if (fslpLuopanImgOne == null) {
        break missingId;
      }

      id = R.id.fslp_luopan_img_three;
      ImageView fslpLuopanImgThree = ViewBindings.findChildViewById(rootView, id);
      if (fslpLuopanImgThree == null) {
        break missingId;
      }

      id = R.id.fslp_luopan_img_two;
      ImageView fslpLuopanImgTwo = ViewBindings.findChildViewById(rootView, id);
      if (fslpLuopanImgTwo == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the root view is not a ConstraintLayout.
      return new ActivityChangeLuoPanBinding((ConstraintLayout) rootView, fslpBuyNow,
          fslpChangeLuopanAlert, fslpLuopanImgFour, fslpLuopanImgOne, fslpLuopanImgThree,
          fslpLuopanImgTwo);
    }
    // E.g. if fslp_change_luopan_alert is absent, id still holds R.id.fslp_change_luopan_alert and
    // its full resource name is appended to the exception message; later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
