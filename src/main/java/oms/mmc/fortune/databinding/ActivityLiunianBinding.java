/*
 * Binds activity_liunian: inflate reads the layout without attaching, optionally adds it to the
 * parent, and bind collects the top bar, banner, previous and next buttons, title and grid below
 * the root, stopping at the first id not found. All six fields are set once in the private
 * constructor.
 */
package oms.mmc.fortune.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import oms.mmc.fortune.R;

/** Binds the views of R.layout.activity_liunian. */
public final class ActivityLiunianBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final oms.mmc.fastlist.view.TopBarView vLiuNianTopBar;

  @NonNull
  public final com.velviria.fengshui.pass.view.ResizableImageView fslpLiunianBanner;

  @NonNull
  public final android.widget.Button vLiuNianPreviousBtn;

  @NonNull
  public final android.widget.TextView vLiuNianTitle;

  @NonNull
  public final android.widget.Button vLiuNianNextBtn;

  @NonNull
  public final oms.mmc.fortune.view.NestGridView vLiuNianGridView;

  /**
   * bind passes the found views in this parameter order.
   */
  private ActivityLiunianBinding(@NonNull android.widget.LinearLayout rootView, @NonNull oms.mmc.fastlist.view.TopBarView vLiuNianTopBar, @NonNull com.velviria.fengshui.pass.view.ResizableImageView fslpLiunianBanner, @NonNull android.widget.Button vLiuNianPreviousBtn, @NonNull android.widget.TextView vLiuNianTitle, @NonNull android.widget.Button vLiuNianNextBtn, @NonNull oms.mmc.fortune.view.NestGridView vLiuNianGridView) {
    this.rootView = rootView;
    this.vLiuNianTopBar = vLiuNianTopBar;
    this.fslpLiunianBanner = fslpLiunianBanner;
    this.vLiuNianPreviousBtn = vLiuNianPreviousBtn;
    this.vLiuNianTitle = vLiuNianTitle;
    this.vLiuNianNextBtn = vLiuNianNextBtn;
    this.vLiuNianGridView = vLiuNianGridView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiunianBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiunianBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached means bind always sees the layout root; a true attachToParent then adds
    // it, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_liunian, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiunianBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any miss skip the remaining lookups and reach the error with id
    // still holding the view that was not found.
    missingId: {
      id = R.id.vLiuNianTopBar;
      oms.mmc.fastlist.view.TopBarView vLiuNianTopBar = ViewBindings.findChildViewById(rootView, id);
      if (vLiuNianTopBar == null) {
        break missingId;
      }

      // The id's resource name uses underscores (fslp_liunian_banner); the field takes its
      // camel-case form.
      id = R.id.fslp_liunian_banner;
      com.velviria.fengshui.pass.view.ResizableImageView fslpLiunianBanner = ViewBindings.findChildViewById(rootView, id);
      if (fslpLiunianBanner == null) {
        break missingId;
      }

      id = R.id.vLiuNianPreviousBtn;
      // A view of another class under this id throws ClassCastException at this assignment.
      android.widget.Button vLiuNianPreviousBtn = ViewBindings.findChildViewById(rootView, id);
      if (vLiuNianPreviousBtn == null) {
        break missingId;
      }

      id = R.id.vLiuNianTitle;
      android.widget.TextView vLiuNianTitle = ViewBindings.findChildViewById(rootView, id);
      if (vLiuNianTitle == null) {
        break missingId;
      }

      id = R.id.vLiuNianNextBtn;
      android.widget.Button vLiuNianNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (vLiuNianNextBtn == null) {
        break missingId;
      }

      id = R.id.vLiuNianGridView;
      oms.mmc.fortune.view.NestGridView vLiuNianGridView = ViewBindings.findChildViewById(rootView, id);
      if (vLiuNianGridView == null) {
        break missingId;
      }

      // Only reached with all six views found; a root other than a LinearLayout fails the cast.
      return new ActivityLiunianBinding((android.widget.LinearLayout) rootView, vLiuNianTopBar, fslpLiunianBanner, vLiuNianPreviousBtn, vLiuNianTitle, vLiuNianNextBtn, vLiuNianGridView);
    }
    // getResourceName gives the package:id/name form, e.g. ending in id/vLiuNianGridView when the
    // grid is absent, and the NullPointerException carries it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
