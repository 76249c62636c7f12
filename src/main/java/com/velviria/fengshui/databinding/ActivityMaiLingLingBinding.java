/*
 * Wraps the activity_mai_ling_ling layout so callers reach its views through typed final fields
 * instead of repeated id lookups. A caller either inflates the layout through one of the inflate
 * methods or hands an already inflated tree to bind. Both paths end in bind, which looks up each
 * of the 23 required views by id and passes them all to the private constructor. If any lookup
 * comes back null, bind stops at that view and throws, so a binding object only exists with every
 * field filled.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.view.ResizableImageView;

/**
 * Instances cannot change once built: every field is final and is set only by the constructor,
 * which only bind calls.
 */
public final class ActivityMaiLingLingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; this is the view to pass to setContentView or to
   * attach to a container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomBuyLayout;

  @NonNull
  public final TextView mllAlertBuy;

  /**
   * Typed as ResizableImageView, so the layout must declare this id with that class or a subclass;
   * any other view type under this id makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final ResizableImageView mllBg;

  @NonNull
  public final ResizableImageView mllBodyImgOne;

  @NonNull
  public final ResizableImageView mllBodyImgTwo;

  @NonNull
  public final TextView mllBodySubtitleOne;

  @NonNull
  public final TextView mllBodySubtitleTwo;

  @NonNull
  public final TextView mllBodyTitleOne;

  @NonNull
  public final TextView mllBodyTitleTwo;

  @NonNull
  public final Button mllBuyBottomBox;

  @NonNull
  public final ImageView mllBuyBtn;

  @NonNull
  public final TextView mllCover;

  @NonNull
  public final TextView mllDesc;

  @NonNull
  public final ConstraintLayout mllDescParent;

  @NonNull
  public final TextView mllHeadInfo;

  @NonNull
  public final ConstraintLayout mllHeadInfoBox;

  @NonNull
  public final TextView mllHeadTitle;

  @NonNull
  public final ImageView mllImgHead;

  @NonNull
  public final TextView mllInfo;

  @NonNull
  public final ImageView mllTitleBg;

  @NonNull
  public final ResizableImageView mllTitleImg;

  @NonNull
  public final ConstraintLayout mllWindowAlert;

  @NonNull
  public final TextView mllDescTwo;

  /**
   * Receives views that bind has already checked for null and does no checking of its own, so any
   * other caller would have to keep the NonNull contracts itself.
   */
  private ActivityMaiLingLingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomBuyLayout, @NonNull TextView mllAlertBuy,
      @NonNull ResizableImageView mllBg, @NonNull ResizableImageView mllBodyImgOne,
      @NonNull ResizableImageView mllBodyImgTwo, @NonNull TextView mllBodySubtitleOne,
      @NonNull TextView mllBodySubtitleTwo, @NonNull TextView mllBodyTitleOne,
      @NonNull TextView mllBodyTitleTwo, @NonNull Button mllBuyBottomBox,
      @NonNull ImageView mllBuyBtn, @NonNull TextView mllCover, @NonNull TextView mllDesc,
      @NonNull ConstraintLayout mllDescParent, @NonNull TextView mllHeadInfo,
      @NonNull ConstraintLayout mllHeadInfoBox, @NonNull TextView mllHeadTitle,
      @NonNull ImageView mllImgHead, @NonNull TextView mllInfo, @NonNull ImageView mllTitleBg,
      @NonNull ResizableImageView mllTitleImg, @NonNull ConstraintLayout mllWindowAlert,
      @NonNull TextView mllDescTwo) {
    this.rootView = rootView;
    this.bottomBuyLayout = bottomBuyLayout;
    this.mllAlertBuy = mllAlertBuy;
    this.mllBg = mllBg;
    this.mllBodyImgOne = mllBodyImgOne;
    this.mllBodyImgTwo = mllBodyImgTwo;
    this.mllBodySubtitleOne = mllBodySubtitleOne;
    this.mllBodySubtitleTwo = mllBodySubtitleTwo;
    this.mllBodyTitleOne = mllBodyTitleOne;
    this.mllBodyTitleTwo = mllBodyTitleTwo;
    this.mllBuyBottomBox = mllBuyBottomBox;
    this.mllBuyBtn = mllBuyBtn;
    this.mllCover = mllCover;
    this.mllDesc = mllDesc;
    this.mllDescParent = mllDescParent;
    this.mllHeadInfo = mllHeadInfo;
    this.mllHeadInfoBox = mllHeadInfoBox;
    this.mllHeadTitle = mllHeadTitle;
    this.mllImgHead = mllImgHead;
    this.mllInfo = mllInfo;
    this.mllTitleBg = mllTitleBg;
    this.mllTitleImg = mllTitleImg;
    this.mllWindowAlert = mllWindowAlert;
    this.mllDescTwo = mllDescTwo;
  }

  /**
   * Returns the same object that bind received, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater ignores the root's layout params from the XML; the
   * caller attaches the root itself, for example with setContentView(getRoot()).
   */
  @NonNull
  public static ActivityMaiLingLingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent serves only as the source of layout params during inflation and, when
   * attachToParent is true, as the container the root is added to.
   */
  @NonNull
  public static ActivityMaiLingLingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root itself; with true, LayoutInflater
    // would return the parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_mai_ling_ling, parent, false);
    // Attaching happens by hand after inflation, so a true flag needs a non-null parent to add the
    // root to.
    if (attachToParent) {
      parent.addView(root);
    }
    // Sends inflated trees through the same lookups as caller-supplied ones, so both entry points
    // fail the same way on a layout that lacks a view.
    return bind(root);
  }

  /**
   * Accepts a view tree built from this layout; the lookups run in a fixed order and the first
   * absent id ends the search.
   */
  @NonNull
  public static ActivityMaiLingLingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the missing view.
    int id;
    // A labeled block: break jumps straight to the error path with id still holding the failing
    // lookup, while the return inside the block skips that path once every view is found.
    missingId: {
      id = R.id.bottom_buy_layout;
      ConstraintLayout bottomBuyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomBuyLayout == null) {
        break missingId;
      }

      id = R.id.fslp_mll_alert_buy;
      TextView mllAlertBuy = ViewBindings.findChildViewById(rootView, id);
      if (mllAlertBuy == null) {
        break missingId;
      }

      id = R.id.fslp_mll_bg;
      // Example: if the tree has the two ids checked before this one but lacks fslp_mll_bg, id
      // equals R.id.fslp_mll_bg at the break, the message names that resource, and no later id is
      // looked up.
      ResizableImageView mllBg = ViewBindings.findChildViewById(rootView, id);
      if (mllBg == null) {
        break missingId;
      }

      id = R.id.fslp_mll_body_img_one;
      ResizableImageView mllBodyImgOne = ViewBindings.findChildViewById(rootView, id);
      if (mllBodyImgOne == null) {
        break missingId;
      }

      id = R.id.fslp_mll_body_img_two;
      ResizableImageView mllBodyImgTwo = ViewBindings.findChildViewById(rootView, id);
      if (mllBodyImgTwo == null) {
        break missingId;
      }

      id = R.id.fslp_mll_body_subtitle_one;
      TextView mllBodySubtitleOne = ViewBindings.findChildViewById(rootView, id);
      if (mllBodySubtitleOne == null) {
        break missingId;
      }

      id = R.id.fslp_mll_body_subtitle_two;
      TextView mllBodySubtitleTwo = ViewBindings.findChildViewById(rootView, id);
      if (mllBodySubtitleTwo == null) {
        break missingId;
      }

      id = R.id.fslp_mll_body_title_one;
      TextView mllBodyTitleOne = ViewBindings.findChildViewById(rootView, id);
      if (mllBodyTitleOne == null) {
        break missingId;
      }

      id = R.id.fslp_mll_body_title_two;
      TextView mllBodyTitleTwo = ViewBindings.findChildViewById(rootView, id);
      if (mllBodyTitleTwo == null) {
        break missingId;
      }

      id = R.id.fslp_mll_buy_bottom_box;
      Button mllBuyBottomBox = ViewBindings.findChildViewById(rootView, id);
      if (mllBuyBottomBox == null) {
        break missingId;
      }

      id = R.id.fslp_mll_buy_btn;
      ImageView mllBuyBtn = ViewBindings.findChildViewById(rootView, id);
      if (mllBuyBtn == null) {
        break missingId;
      }

      id = R.id.fslp_mll_cover;
      TextView mllCover = ViewBindings.findChildViewById(rootView, id);
      if (mllCover == null) {
        break missingId;
      }

      id = R.id.fslp_mll_desc;
      TextView mllDesc = ViewBindings.findChildViewById(rootView, id);
      if (mllDesc == null) {
        break missingId;
      }

      id = R.id.fslp_mll_desc_parent;
      ConstraintLayout mllDescParent = ViewBindings.findChildViewById(rootView, id);
      if (mllDescParent == null) {
        break missingId;
      }

      id = R.id.fslp_mll_head_info;
      TextView mllHeadInfo = ViewBindings.findChildViewById(rootView, id);
      if (mllHeadInfo == null) {
        break missingId;
      }

      id = R.id.fslp_mll_head_info_box;
      ConstraintLayout mllHeadInfoBox = ViewBindings.findChildViewById(rootView, id);
      if (mllHeadInfoBox == null) {
        break missingId;
      }

      id = R.id.fslp_mll_head_title;
      TextView mllHeadTitle = ViewBindings.findChildViewById(rootView, id);
      if (mllHeadTitle == null) {
        break missingId;
      }

      id = R.id.fslp_mll_img_head;
      ImageView mllImgHead = ViewBindings.findChildViewById(rootView, id);
      if (mllImgHead == null) {
        break missingId;
      }

      id = R.id.fslp_mll_info;
      TextView mllInfo = ViewBindings.findChildViewById(rootView, id);
      if (mllInfo == null) {
        break missingId;
      }

      id = R.id.fslp_mll_title_bg;
      ImageView mllTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (mllTitleBg == null) {
        break missingId;
      }

      id = R.id.fslp_mll_title_img;
      ResizableImageView mllTitleImg = ViewBindings.findChildViewById(rootView, id);
      if (mllTitleImg == null) {
        break missingId;
      }

      id = R.id.fslp_mll_window_alert;
      ConstraintLayout mllWindowAlert = ViewBindings.findChildViewById(rootView, id);
      if (mllWindowAlert == null) {
        break missingId;
      }

      // Checked last, so a layout missing both this view and an earlier one reports only the
      // earlier one.
      id = R.id.mllDescTwo;
      TextView mllDescTwo = ViewBindings.findChildViewById(rootView, id);
      if (mllDescTwo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the supplied tree is not a
      // ConstraintLayout; it runs only after all 23 lookups succeed.
      return new ActivityMaiLingLingBinding((ConstraintLayout) rootView, bottomBuyLayout,
          mllAlertBuy, mllBg, mllBodyImgOne, mllBodyImgTwo, mllBodySubtitleOne, mllBodySubtitleTwo,
          mllBodyTitleOne, mllBodyTitleTwo, mllBuyBottomBox, mllBuyBtn, mllCover, mllDesc,
          mllDescParent, mllHeadInfo, mllHeadInfoBox, mllHeadTitle, mllImgHead, mllInfo, mllTitleBg,
          mllTitleImg, mllWindowAlert, mllDescTwo);
    }
    // Turns the numeric id back into its full resource name for the message; this line is reached
    // only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned or partly built in this case; because it is an unchecked exception,
    // callers of bind and inflate need no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
