/*
 * Binds the fslp_webbrowser_reload_layout tree: a LinearLayout root, also exposed as rootLayout,
 * holding two tip text views. bind casts the root first, then finds tv_tip and tv_tip2 in that
 * order, throwing with the first absent id.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class FslpWebbrowserReloadLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; getRoot and this field give the identical LinearLayout.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tipTv;

  @NonNull
  public final TextView tipTv2;

  private FslpWebbrowserReloadLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout, @NonNull TextView tipTv, @NonNull TextView tipTv2) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.tipTv = tipTv;
    this.tipTv2 = tipTv2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FslpWebbrowserReloadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FslpWebbrowserReloadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fslp_webbrowser_reload_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FslpWebbrowserReloadLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast comes before the lookups here. A root that is not a LinearLayout therefore fails
      // with a ClassCastException before either tip view is searched, and no missing-view message
      // is produced.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.tv_tip;
      TextView tipTv = ViewBindings.findChildViewById(rootView, id);
      if (tipTv == null) {
        break missingId;
      }

      // If tv_tip exists but tv_tip2 does not, id holds R.id.tv_tip2 when the block is left, and
      // the message names that resource.
      id = R.id.tv_tip2;
      TextView tipTv2 = ViewBindings.findChildViewById(rootView, id);
      if (tipTv2 == null) {
        break missingId;
      }

      return new FslpWebbrowserReloadLayoutBinding((LinearLayout) rootView, rootLayout, tipTv,
          tipTv2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
