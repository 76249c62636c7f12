/*
 * Gives typed access to the layout_guide layout, whose root is a RelativeLayout. inflate builds
 * the tree and delegates to bind. bind treats the root itself as guideLayout, then searches for
 * five children in a fixed order. The object is constructed only when all five are found, so every
 * field is non-null afterwards; otherwise a NullPointerException reports the first missing id.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class LayoutGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, since bind assigns the root to both.
   */
  @NonNull
  public final RelativeLayout guideLayout;

  @NonNull
  public final TextView guideButton;

  @NonNull
  public final CheckBox guideCheckbox;

  @NonNull
  public final ImageView guideImage;

  /**
   * Despite the names, guideTipsCheckbox is a LinearLayout and guideTipsText is a
   * ConstraintLayout; a different view type at those ids causes ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout guideTipsCheckbox;

  @NonNull
  public final ConstraintLayout guideTipsText;

  private LayoutGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout guideLayout, @NonNull TextView guideButton,
      @NonNull CheckBox guideCheckbox, @NonNull ImageView guideImage,
      @NonNull LinearLayout guideTipsCheckbox, @NonNull ConstraintLayout guideTipsText) {
    this.rootView = rootView;
    this.guideLayout = guideLayout;
    this.guideButton = guideButton;
    this.guideCheckbox = guideCheckbox;
    this.guideImage = guideImage;
    this.guideTipsCheckbox = guideTipsCheckbox;
    this.guideTipsText = guideTipsText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; addView below does that only when attachToParent is
    // true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before every lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException rather than the missing-view exception.
      RelativeLayout guideLayout = (RelativeLayout) rootView;

      id = R.id.fslp_guide_button;
      TextView guideButton = ViewBindings.findChildViewById(rootView, id);
      if (guideButton == null) {
        break missingId;
      }

      // A CheckBox found under R.id.fslp_guide_chk, separate from the container at
      // R.id.fslp_guide_tips_checkbox that is looked up later.
      id = R.id.fslp_guide_chk;
      CheckBox guideCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (guideCheckbox == null) {
        break missingId;
      }

      id = R.id.fslp_guide_image;
      ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.fslp_guide_tips_checkbox;
      LinearLayout guideTipsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (guideTipsCheckbox == null) {
        break missingId;
      }

      id = R.id.fslp_guide_tips_text;
      ConstraintLayout guideTipsText = ViewBindings.findChildViewById(rootView, id);
      if (guideTipsText == null) {
        break missingId;
      }

      return new LayoutGuideBinding((RelativeLayout) rootView, guideLayout, guideButton,
          guideCheckbox, guideImage, guideTipsCheckbox, guideTipsText);
    }
    // id names the lookup that broke out; if fslp_guide_image is missing, the message names it and
    // the two tips views are never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
