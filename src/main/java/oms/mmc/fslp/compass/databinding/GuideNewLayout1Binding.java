/*
 * Binds the guide_new_layout1 layout, a FrameLayout holding next and pass text views. inflate
 * passes the inflated root to bind. bind finds both children by vGuideNewNext and vGuideNewPass
 * and only then builds the binding. These two IDs are shared with the other guide_new layouts, so
 * the root type is what tells this binding apart from theirs.
 */
package oms.mmc.fslp.compass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fslp.compass.R;

public final class GuideNewLayout1Binding implements ViewBinding {
  /**
   * Taken from the view passed to bind by a cast to FrameLayout, unlike guide layouts 2 to 4,
   * whose roots are ConstraintLayouts.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView nextButton;

  @NonNull
  public final AppCompatTextView passButton;

  private GuideNewLayout1Binding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView nextButton, @NonNull AppCompatTextView passButton) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.passButton = passButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideNewLayout1Binding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideNewLayout1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; addView runs only when attachToParent is true, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.guide_new_layout1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideNewLayout1Binding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Next is looked up before pass, so if both are missing the message names vGuideNewNext.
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

      return new GuideNewLayout1Binding((FrameLayout) rootView, nextButton, passButton);
    }
    // Turns the failing ID into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
