/*
 * Collects typed references to the layout_fengshuirecord_eidt_item layout, whose root is an
 * EditLayout from com.velviria.fengshui.pass.view. inflate builds the tree and hands it to bind.
 * bind casts the root, then looks up eight children by id in a fixed order. The object is
 * constructed only when all eight lookups succeed, so every public field is non-null; the first
 * failed lookup ends in a NullPointerException naming that id.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.view.EditLayout;

public final class LayoutFengshuirecordEidtItemBinding implements ViewBinding {
  @NonNull
  private final EditLayout rootView;

  /**
   * Refers to the root itself, not a child, and is the same reference that getRoot returns.
   */
  @NonNull
  public final EditLayout editLayout;

  /**
   * deleteFrame, preDeleteFrame and huxingLayout are FrameLayouts, found under R.id.fl_delete,
   * R.id.fl_pre_delete and R.id.fslp_record_huxing_layout.
   */
  @NonNull
  public final FrameLayout deleteFrame;

  @NonNull
  public final FrameLayout preDeleteFrame;

  @NonNull
  public final AppCompatTextView buyItemText;

  @NonNull
  public final ImageView gotoImage;

  @NonNull
  public final ImageView huxingImage;

  @NonNull
  public final FrameLayout huxingLayout;

  @NonNull
  public final AppCompatTextView locationText;

  @NonNull
  public final AppCompatTextView nameText;

  private LayoutFengshuirecordEidtItemBinding(@NonNull EditLayout rootView,
      @NonNull EditLayout editLayout, @NonNull FrameLayout deleteFrame,
      @NonNull FrameLayout preDeleteFrame, @NonNull AppCompatTextView buyItemText,
      @NonNull ImageView gotoImage, @NonNull ImageView huxingImage,
      @NonNull FrameLayout huxingLayout, @NonNull AppCompatTextView locationText,
      @NonNull AppCompatTextView nameText) {
    this.rootView = rootView;
    this.editLayout = editLayout;
    this.deleteFrame = deleteFrame;
    this.preDeleteFrame = preDeleteFrame;
    this.buyItemText = buyItemText;
    this.gotoImage = gotoImage;
    this.huxingImage = huxingImage;
    this.huxingLayout = huxingLayout;
    this.locationText = locationText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public EditLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFengshuirecordEidtItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFengshuirecordEidtItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag passed to the inflater is always false; attachment, when requested, is done by
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_fengshuirecord_eidt_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFengshuirecordEidtItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup and outside the null checks, so a root that is not an
      // EditLayout fails with ClassCastException before any id is tested.
      EditLayout editLayout = (EditLayout) rootView;

      id = R.id.fl_delete;
      FrameLayout deleteFrame = ViewBindings.findChildViewById(rootView, id);
      if (deleteFrame == null) {
        break missingId;
      }

      id = R.id.fl_pre_delete;
      FrameLayout preDeleteFrame = ViewBindings.findChildViewById(rootView, id);
      if (preDeleteFrame == null) {
        break missingId;
      }

      id = R.id.fslp_record_buyitem_tv;
      AppCompatTextView buyItemText = ViewBindings.findChildViewById(rootView, id);
      if (buyItemText == null) {
        break missingId;
      }

      id = R.id.fslp_record_goto;
      ImageView gotoImage = ViewBindings.findChildViewById(rootView, id);
      if (gotoImage == null) {
        break missingId;
      }

      id = R.id.fslp_record_huxing_img;
      ImageView huxingImage = ViewBindings.findChildViewById(rootView, id);
      if (huxingImage == null) {
        break missingId;
      }

      id = R.id.fslp_record_huxing_layout;
      FrameLayout huxingLayout = ViewBindings.findChildViewById(rootView, id);
      if (huxingLayout == null) {
        break missingId;
      }

      id = R.id.fslp_record_location_tv;
      AppCompatTextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      // The last lookup uses R.id.tv_name rather than an fslp_record id; if it is the only view
      // missing, the seven earlier ones are found and then discarded when the exception is thrown.
      id = R.id.tv_name;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // rootView is cast again here, producing the same object already held in editLayout.
      return new LayoutFengshuirecordEidtItemBinding((EditLayout) rootView, editLayout, deleteFrame,
          preDeleteFrame, buyItemText, gotoImage, huxingImage, huxingLayout, locationText,
          nameText);
    }
    // Only a break reaches this point, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
