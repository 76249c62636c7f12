/*
 * Gives typed access to the single tip text view in the guide_new_answer_look layout. inflate
 * builds the tree and passes it to bind. bind finds vGuideNewAnswerLookTip under the
 * ConstraintLayout root and constructs the binding only if it exists.
 */
package oms.mmc.fslp.compass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fslp.compass.R;

public final class GuideNewAnswerLookBinding implements ViewBinding {
  /**
   * Filled by casting the view given to bind, so the layout root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView lookTipText;

  private GuideNewAnswerLookBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView lookTipText) {
    this.rootView = rootView;
    this.lookTipText = lookTipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideNewAnswerLookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideNewAnswerLookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params here, and attaching is done below only when asked; a true flag
    // with a null parent is not supported.
    View root = inflater.inflate(R.layout.guide_new_answer_look, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideNewAnswerLookBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // With a single lookup, reaching the exception below means vGuideNewAnswerLookTip itself was
    // missing, and id still holds it.
    missingId: {
      id = R.id.vGuideNewAnswerLookTip;
      AppCompatTextView lookTipText = ViewBindings.findChildViewById(rootView, id);
      if (lookTipText == null) {
        break missingId;
      }

      return new GuideNewAnswerLookBinding((ConstraintLayout) rootView, lookTipText);
    }
    // Converts that ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
