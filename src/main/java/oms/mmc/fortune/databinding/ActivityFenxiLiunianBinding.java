/*
 * Binds activity_fenxi_liunian: inflate reads the layout detached and adds it to a parent only
 * when asked, then bind finds the top bar, banner and two text views by id below the root and
 * fails on the first one absent.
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

/** Binds the views of R.layout.activity_fenxi_liunian. */
public final class ActivityFenxiLiunianBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final oms.mmc.fastlist.view.TopBarView vLiuNianAnalysisTopBar;

  @NonNull
  public final com.velviria.fengshui.pass.view.ResizableImageView vLiuNianMasterBanner;

  @NonNull
  public final android.widget.TextView vLiuNianAnalysisPosition;

  @NonNull
  public final android.widget.TextView vLiuNianAnalysisContent;

  /**
   * Private, so instances come only from bind after every view was found.
   */
  private ActivityFenxiLiunianBinding(@NonNull android.widget.LinearLayout rootView, @NonNull oms.mmc.fastlist.view.TopBarView vLiuNianAnalysisTopBar, @NonNull com.velviria.fengshui.pass.view.ResizableImageView vLiuNianMasterBanner, @NonNull android.widget.TextView vLiuNianAnalysisPosition, @NonNull android.widget.TextView vLiuNianAnalysisContent) {
    this.rootView = rootView;
    this.vLiuNianAnalysisTopBar = vLiuNianAnalysisTopBar;
    this.vLiuNianMasterBanner = vLiuNianMasterBanner;
    this.vLiuNianAnalysisPosition = vLiuNianAnalysisPosition;
    this.vLiuNianAnalysisContent = vLiuNianAnalysisContent;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFenxiLiunianBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFenxiLiunianBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation plus a manual addView hands bind the layout root; with attachToParent
    // true a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_fenxi_liunian, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFenxiLiunianBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the absent view for the error
    // below.
    missingId: {
      id = R.id.vLiuNianAnalysisTopBar;
      // Searches the root's descendants for the id and gives null when none has it.
      oms.mmc.fastlist.view.TopBarView vLiuNianAnalysisTopBar = ViewBindings.findChildViewById(rootView, id);
      if (vLiuNianAnalysisTopBar == null) {
        break missingId;
      }

      id = R.id.vLiuNianMasterBanner;
      com.velviria.fengshui.pass.view.ResizableImageView vLiuNianMasterBanner = ViewBindings.findChildViewById(rootView, id);
      if (vLiuNianMasterBanner == null) {
        break missingId;
      }

      id = R.id.vLiuNianAnalysisPosition;
      android.widget.TextView vLiuNianAnalysisPosition = ViewBindings.findChildViewById(rootView, id);
      if (vLiuNianAnalysisPosition == null) {
        break missingId;
      }

      id = R.id.vLiuNianAnalysisContent;
      android.widget.TextView vLiuNianAnalysisContent = ViewBindings.findChildViewById(rootView, id);
      if (vLiuNianAnalysisContent == null) {
        break missingId;
      }

      // Reached only when all four views exist; the root must be a LinearLayout or the cast
      // throws.
      return new ActivityFenxiLiunianBinding((android.widget.LinearLayout) rootView, vLiuNianAnalysisTopBar, vLiuNianMasterBanner, vLiuNianAnalysisPosition, vLiuNianAnalysisContent);
    }
    // Turns the id into its full package:id/name form, e.g. ending in id/vLiuNianMasterBanner, so
    // the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
