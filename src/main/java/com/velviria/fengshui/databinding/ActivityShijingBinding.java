/*
 * Binds the activity_shijing layout. The inflate overloads create the view tree and pass its root
 * to bind. bind resolves seventeen child views by id, uses the ConstraintLayout root itself as one
 * more field, and hands all of them to the private constructor. Fields cover a RecyclerView,
 * Buttons, ImageViews, TextViews, nested layouts and a FullCameraView, all final and non-null on
 * any built instance. The first id that cannot be found aborts binding with a NullPointerException
 * carrying that id's resource name.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvavan.aicamera.lib.FullCameraView;
import com.velviria.fengshui.R;

public final class ActivityShijingBinding implements ViewBinding {
  /**
   * The same object as fslpCeldue; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bazhaiChanjing;

  /**
   * Refers to the layout root rather than a child, so any change made through this field changes
   * the view getRoot returns.
   */
  @NonNull
  public final ConstraintLayout fslpCeldue;

  @NonNull
  public final LinearLayout fslpFangweiRootlayout;

  @NonNull
  public final TextView fslpScreenshotTv;

  @NonNull
  public final ImageView fslpShijingBackImage;

  @NonNull
  public final ImageView fslpShijingBtHelp;

  @NonNull
  public final Button fslpShijingEnter;

  @NonNull
  public final ImageView fslpShijingImage;

  @NonNull
  public final ImageView fslpShijingImageGuaixiang;

  @NonNull
  public final ConstraintLayout fslpShijingImageLl;

  @NonNull
  public final TextView fslpShijingImageText;

  @NonNull
  public final TextView fslpShijingImageType;

  @NonNull
  public final Button fslpShijingSaveBt;

  @NonNull
  public final TextView fslpShijingTextFangxiang1;

  @NonNull
  public final TextView fslpShijingTextFangxiang2;

  @NonNull
  public final LinearLayout fslpShijingTypedetail;

  /**
   * FullCameraView is imported from outside this app's package. A view of that type must sit under
   * the root with the shijingCamera id, or bind throws.
   */
  @NonNull
  public final FullCameraView shijingCamera;

  @NonNull
  public final TextView statrPay;

  /**
   * Only bind calls this, after checking each child for null. The first and third arguments are
   * the same root object.
   */
  private ActivityShijingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bazhaiChanjing, @NonNull ConstraintLayout fslpCeldue,
      @NonNull LinearLayout fslpFangweiRootlayout, @NonNull TextView fslpScreenshotTv,
      @NonNull ImageView fslpShijingBackImage, @NonNull ImageView fslpShijingBtHelp,
      @NonNull Button fslpShijingEnter, @NonNull ImageView fslpShijingImage,
      @NonNull ImageView fslpShijingImageGuaixiang, @NonNull ConstraintLayout fslpShijingImageLl,
      @NonNull TextView fslpShijingImageText, @NonNull TextView fslpShijingImageType,
      @NonNull Button fslpShijingSaveBt, @NonNull TextView fslpShijingTextFangxiang1,
      @NonNull TextView fslpShijingTextFangxiang2, @NonNull LinearLayout fslpShijingTypedetail,
      @NonNull FullCameraView shijingCamera, @NonNull TextView statrPay) {
    this.rootView = rootView;
    this.bazhaiChanjing = bazhaiChanjing;
    this.fslpCeldue = fslpCeldue;
    this.fslpFangweiRootlayout = fslpFangweiRootlayout;
    this.fslpScreenshotTv = fslpScreenshotTv;
    this.fslpShijingBackImage = fslpShijingBackImage;
    this.fslpShijingBtHelp = fslpShijingBtHelp;
    this.fslpShijingEnter = fslpShijingEnter;
    this.fslpShijingImage = fslpShijingImage;
    this.fslpShijingImageGuaixiang = fslpShijingImageGuaixiang;
    this.fslpShijingImageLl = fslpShijingImageLl;
    this.fslpShijingImageText = fslpShijingImageText;
    this.fslpShijingImageType = fslpShijingImageType;
    this.fslpShijingSaveBt = fslpShijingSaveBt;
    this.fslpShijingTextFangxiang1 = fslpShijingTextFangxiang1;
    this.fslpShijingTextFangxiang2 = fslpShijingTextFangxiang2;
    this.fslpShijingTypedetail = fslpShijingTypedetail;
    this.shijingCamera = shijingCamera;
    this.statrPay = statrPay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; the caller decides where the returned root goes.
   */
  @NonNull
  public static ActivityShijingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShijingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root, which bind requires. With true,
    // LayoutInflater would return the parent.
    View root = inflater.inflate(R.layout.activity_shijing, parent, false);
    // A true flag with a null parent reaches parent.addView directly, so callers that attach must
    // supply the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order, and each stops at the first miss. The root must be a
   * ConstraintLayout, since it is cast twice: once for fslpCeldue and once for the constructor.
   */
  @NonNull
  public static ActivityShijingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is set before every lookup so that after a break it names the view that was not found.
      id = R.id.bazhaiChanjing;
      RecyclerView bazhaiChanjing = ViewBindings.findChildViewById(rootView, id);
      if (bazhaiChanjing == null) {
        break missingId;
      }

      // fslpCeldue is the root itself, taken by a cast instead of a lookup, so id stays unchanged
      // and no null check is needed. findChildViewById searches only descendants and could never
      // return the root. A root that is not a ConstraintLayout throws ClassCastException here,
      // before the remaining lookups run.
      ConstraintLayout fslpCeldue = (ConstraintLayout) rootView;

      id = R.id.fslp_fangwei_rootlayout;
      LinearLayout fslpFangweiRootlayout = ViewBindings.findChildViewById(rootView, id);
      if (fslpFangweiRootlayout == null) {
        break missingId;
      }

      id = R.id.fslp_screenshot_tv;
      TextView fslpScreenshotTv = ViewBindings.findChildViewById(rootView, id);
      if (fslpScreenshotTv == null) {
        break missingId;
      }

      id = R.id.fslp_shijing_back_image;
      ImageView fslpShijingBackImage = ViewBindings.findChildViewById(rootView, id);
      if (fslpShijingBackImage == null) {
        break missingId;
      }

      id = R.id.fslp_shijing_bt_help;
      ImageView fslpShijingBtHelp = ViewBindings.findChildViewById(rootView, id);
      if (fslpShijingBtHelp == null) {
        break missingId;
      }

      id = R.id.fslp_shijing_enter;
      Button fslpShijingEnter = ViewBindings.findChildViewById(rootView, id);
      if (fslpShijingEnter == null) {
        break missingId;
      }

      id = R.id.fslp_shijing_image;
      ImageView fslpShijingImage = ViewBindings.findChildViewById(rootView, id);
      if (fslpShijingImage == null) {
        break missingId;
      }

      id = R.id.fslp_shijing_image_guaixiang;
      ImageView fslpShijingImageGuaixiang = ViewBindings.findChildViewById(rootView, id);
      if (fslpShijingImageGuaixiang == null) {
        break missingId;
      }

      id = R.id.fslp_shijing_image_ll;
      ConstraintLayout fslpShijingImageLl = ViewBindings.findChildViewById(rootView, id);
      if (fslpShijingImageLl == null) {
        break missingId;
      }

      id = R.id.fslp_shijing_image_text;
      TextView fslpShijingImageText = ViewBindings.findChildViewById(rootView, id);
      if (fslpShijingImageText == null) {
        break missingId;
      }

      id = R.id.fslp_shijing_image_type;
      TextView fslpShijingImageType = ViewBindings.findChildViewById(rootView, id);
      if (fslpShijingImageType == null) {
        break missingId;
      }

      id = R.id.fslp_shijing_save_bt;
      Button fslpShijingSaveBt = ViewBindings.findChildViewById(rootView, id);
      if (fslpShijingSaveBt == null) {
        break missingId;
      }

      id = R.id.fslp_shijing_text_fangxiang1;
      TextView fslpShijingTextFangxiang1 = ViewBindings.findChildViewById(rootView, id);
      if (fslpShijingTextFangxiang1 == null) {
        break missingId;
      }

      id = R.id.fslp_shijing_text_fangxiang2;
      TextView fslpShijingTextFangxiang2 = ViewBindings.findChildViewById(rootView, id);
      if (fslpShijingTextFangxiang2 == null) {
        break missingId;
      }

      id = R.id.fslp_shijing_typedetail;
      LinearLayout fslpShijingTypedetail = ViewBindings.findChildViewById(rootView, id);
      if (fslpShijingTypedetail == null) {
        break missingId;
      }

      id = R.id.shijingCamera;
      // findChildViewById is generic and its result is cast to the declared type on assignment. A
      // view of another class under this id raises ClassCastException instead of the missing-view
      // error.
      FullCameraView shijingCamera = ViewBindings.findChildViewById(rootView, id);
      if (shijingCamera == null) {
        break missingId;
      }

      id = R.id.statrPay;
      TextView statrPay = ViewBindings.findChildViewById(rootView, id);
      if (statrPay == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups returned views.
      return new ActivityShijingBinding((ConstraintLayout) rootView, bazhaiChanjing, fslpCeldue,
          fslpFangweiRootlayout, fslpScreenshotTv, fslpShijingBackImage, fslpShijingBtHelp,
          fslpShijingEnter, fslpShijingImage, fslpShijingImageGuaixiang, fslpShijingImageLl,
          fslpShijingImageText, fslpShijingImageType, fslpShijingSaveBt, fslpShijingTextFangxiang1,
          fslpShijingTextFangxiang2, fslpShijingTypedetail, shijingCamera, statrPay);
    }
    // Only reached through a break. getResourceName turns the integer id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
