/*
 * Binds activity_mai_ling_ling_yun_cheng with two views, a top bar and a RecyclerView: inflate
 * reads the layout detached and may add it to a parent, and bind finds both by id or throws naming
 * the first one not found.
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

/** Binds the views of R.layout.activity_mai_ling_ling_yun_cheng. */
public final class ActivityMaiLingLingYunChengBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final oms.mmc.fastlist.view.TopBarView vMllFortuneTopBar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView vMllFortuneContentRv;

  private ActivityMaiLingLingYunChengBinding(@NonNull android.widget.LinearLayout rootView, @NonNull oms.mmc.fastlist.view.TopBarView vMllFortuneTopBar, @NonNull androidx.recyclerview.widget.RecyclerView vMllFortuneContentRv) {
    this.rootView = rootView;
    this.vMllFortuneTopBar = vMllFortuneTopBar;
    this.vMllFortuneContentRv = vMllFortuneContentRv;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaiLingLingYunChengBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaiLingLingYunChengBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the layout root as the view bind receives; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_mai_ling_ling_yun_cheng, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaiLingLingYunChengBinding bind(@NonNull View rootView) {
    int id;
    // On a miss the break skips the constructor with id still holding the missing view's id.
    missingId: {
      id = R.id.vMllFortuneTopBar;
      oms.mmc.fastlist.view.TopBarView vMllFortuneTopBar = ViewBindings.findChildViewById(rootView, id);
      if (vMllFortuneTopBar == null) {
        break missingId;
      }

      id = R.id.vMllFortuneContentRv;
      // Checked after the top bar, so when both are absent the error names the top bar.
      androidx.recyclerview.widget.RecyclerView vMllFortuneContentRv = ViewBindings.findChildViewById(rootView, id);
      if (vMllFortuneContentRv == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root class throws at this cast.
      return new ActivityMaiLingLingYunChengBinding((android.widget.LinearLayout) rootView, vMllFortuneTopBar, vMllFortuneContentRv);
    }
    // For example, a missing list gives a message ending in id/vMllFortuneContentRv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
