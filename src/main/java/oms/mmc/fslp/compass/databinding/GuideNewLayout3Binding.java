/*
 * Binds the guide_new_layout3 layout, a ConstraintLayout with next and pass buttons, a picture and
 * a tip text. bind looks up the four children by the vGuideNewNext, vGuideNewPass, vGuideNewPic
 * and vGuideNewTip IDs shared with layouts 2 and 4. Because those IDs and the root type match,
 * bind would accept those roots as well. inflate is the only place that fixes guide_new_layout3.
 */
package oms.mmc.fslp.compass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fslp.compass.R;

public final class GuideNewLayout3Binding implements ViewBinding {
  /**
   * Comes from the cast in bind, so a non-ConstraintLayout root throws ClassCastException before
   * any lookup result is used.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView nextButton;

  @NonNull
  public final AppCompatTextView passButton;

  @NonNull
  public final AppCompatImageView picView;

  /**
   * Found by vGuideNewTip; any layout passed to bind must use AppCompatTextView or a subclass for
   * this view.
   */
  @NonNull
  public final AppCompatTextView tipText;

  private GuideNewLayout3Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView nextButton, @NonNull AppCompatTextView passButton,
      @NonNull AppCompatImageView picView, @NonNull AppCompatTextView tipText) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.passButton = passButton;
    this.picView = picView;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideNewLayout3Binding inflate(@NonNull LayoutInflater inflater) {
    // Produces a root with no parent and no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideNewLayout3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Selects guide_new_layout3; parent provides layout params only, and must exist when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.guide_new_layout3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideNewLayout3Binding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // id holds each ID just before its search, so a break leaves the failing one. If next is found
    // but pass is missing, the message names vGuideNewPass and pic and tip are never searched.
    missingId: {
      id = R.id.vGuideNewNext;
      AppCompatTextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.vGuideNewPass;
      AppCompatTextView passButton = ViewBindings.findChildViewById(rootView, id);
      if (passButton == null) {
        break missingId;
      }

      id = R.id.vGuideNewPic;
      AppCompatImageView picView = ViewBindings.findChildViewById(rootView, id);
      if (picView == null) {
        break missingId;
      }

      id = R.id.vGuideNewTip;
      AppCompatTextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      return new GuideNewLayout3Binding((ConstraintLayout) rootView, nextButton, passButton,
          picView, tipText);
    }
    // Converts the failing ID to a readable resource name for the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
