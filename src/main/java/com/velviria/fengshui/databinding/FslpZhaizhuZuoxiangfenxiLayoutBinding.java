/*
 * Binds the fslp_zhaizhu_zuoxiangfenxi_layout tree: an ImageView, a title and two description text
 * views under a FrameLayout root. inflate builds the tree and bind resolves each id in turn. It
 * either returns a binding with all four views or throws with the resource name of the first one
 * absent.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class FslpZhaizhuZuoxiangfenxiLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView doorLocation;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView decTv;

  @NonNull
  public final TextView decTv2;

  private FslpZhaizhuZuoxiangfenxiLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView doorLocation, @NonNull TextView title, @NonNull TextView decTv,
      @NonNull TextView decTv2) {
    this.rootView = rootView;
    this.doorLocation = doorLocation;
    this.title = title;
    this.decTv = decTv;
    this.decTv2 = decTv2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FslpZhaizhuZuoxiangfenxiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FslpZhaizhuZuoxiangfenxiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent only for its layout params and is attached only when
    // attachToParent is true, so that flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fslp_zhaizhu_zuoxiangfenxi_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FslpZhaizhuZuoxiangfenxiLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fslp_zuoxiangfenxi_door_location;
      ImageView doorLocation = ViewBindings.findChildViewById(rootView, id);
      if (doorLocation == null) {
        break missingId;
      }

      id = R.id.fslp_zuoxiangfenxi_titile;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The two description views have separate ids. Finding zhaizhu_zuoxiangfenxi_dec_tv does not
      // mean zhaizhu_zuoxiangfenxi_dec_tv2 exists, so each gets its own check.
      id = R.id.zhaizhu_zuoxiangfenxi_dec_tv;
      TextView decTv = ViewBindings.findChildViewById(rootView, id);
      if (decTv == null) {
        break missingId;
      }

      id = R.id.zhaizhu_zuoxiangfenxi_dec_tv2;
      TextView decTv2 = ViewBindings.findChildViewById(rootView, id);
      if (decTv2 == null) {
        break missingId;
      }

      return new FslpZhaizhuZuoxiangfenxiLayoutBinding((FrameLayout) rootView, doorLocation, title,
          decTv, decTv2);
    }
    // getResourceName turns the int id into a readable name for the message. The String missingId
    // is separate from the block label of the same name, because Java keeps labels and variables
    // in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
