/*
 * Binds fslp_dashijianyi_layout, a FrameLayout root with two ImageViews and three TextViews, to
 * final fields. The inflate overloads create the tree and pass the root to bind. bind looks up
 * five IDs in a fixed order and constructs the binding only when each one is present, otherwise it
 * throws with the first missing ID.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class FslpDashijianyiLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootFrame;

  @NonNull
  public final ImageView clickBtn;

  @NonNull
  public final ImageView headImage;

  @NonNull
  public final TextView title;

  /**
   * Bound to fslp_dashijianyi_title1, and subtitle2 to fslp_dashijianyi_title2; the field names
   * differ from the IDs, so search by ID when tracing the layout.
   */
  @NonNull
  public final TextView subtitle1;

  @NonNull
  public final TextView subtitle2;

  private FslpDashijianyiLayoutBinding(@NonNull FrameLayout rootFrame,
      @NonNull ImageView clickBtn, @NonNull ImageView headImage, @NonNull TextView title,
      @NonNull TextView subtitle1, @NonNull TextView subtitle2) {
    this.rootFrame = rootFrame;
    this.clickBtn = clickBtn;
    this.headImage = headImage;
    this.title = title;
    this.subtitle1 = subtitle1;
    this.subtitle2 = subtitle2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootFrame;
  }

  @NonNull
  public static FslpDashijianyiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no LayoutParams are created from the root's XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FslpDashijianyiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fslp_dashijianyi_layout, parent, false);
    // When true, parent must be non-null; the view is added before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FslpDashijianyiLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go clickBtn, headImage, title, subtitle1, subtitle2; a break at any step skips the
    // remaining lookups and the constructor.
    missingId: {
      id = R.id.fslp_dashijianyi_click_btn;
      ImageView clickBtn = ViewBindings.findChildViewById(rootView, id);
      if (clickBtn == null) {
        break missingId;
      }

      id = R.id.fslp_dashijianyi_headImg;
      ImageView headImage = ViewBindings.findChildViewById(rootView, id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.fslp_dashijianyi_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.fslp_dashijianyi_title1;
      TextView subtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle1 == null) {
        break missingId;
      }

      id = R.id.fslp_dashijianyi_title2;
      TextView subtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle2 == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if the layout's root is another type.
      return new FslpDashijianyiLayoutBinding((FrameLayout) rootView, clickBtn, headImage, title,
          subtitle1, subtitle2);
    }
    // Example: if fslp_dashijianyi_title is missing, both images are found, id is
    // R.id.fslp_dashijianyi_title at the break, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
