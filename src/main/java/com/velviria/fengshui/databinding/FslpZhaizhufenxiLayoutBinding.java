/*
 * Wraps the views of the fslp_zhaizhufenxi_layout layout in typed fields: one ImageView and three
 * TextViews under a FrameLayout root. Both inflate overloads end in bind. bind looks up each child
 * by id and builds the binding only when all four are found. Otherwise it throws, naming the first
 * id it could not find, so a constructed instance never holds a null view.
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

public final class FslpZhaizhufenxiLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView doorLocation;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView zhaizhuFenxiDecTv;

  @NonNull
  public final TextView zhaizhuFenxiDecTv2;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null.
   */
  private FslpZhaizhufenxiLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView doorLocation, @NonNull TextView title,
      @NonNull TextView zhaizhuFenxiDecTv, @NonNull TextView zhaizhuFenxiDecTv2) {
    this.rootView = rootView;
    this.doorLocation = doorLocation;
    this.title = title;
    this.zhaizhuFenxiDecTv = zhaizhuFenxiDecTv;
    this.zhaizhuFenxiDecTv2 = zhaizhuFenxiDecTv2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FslpZhaizhufenxiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FslpZhaizhufenxiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, and parent only supplies layout
    // params. The attach step below then runs once. If attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.fslp_zhaizhufenxi_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FslpZhaizhufenxiLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the missing view. The order
    // of checks therefore decides which id the error reports. For example, if the title and both
    // description views are missing, only fslp_mingguafenxi_title is named.
    missingId: {
      id = R.id.fslp_mingguafenxi_door_location;
      ImageView doorLocation = ViewBindings.findChildViewById(rootView, id);
      if (doorLocation == null) {
        break missingId;
      }

      id = R.id.fslp_mingguafenxi_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.zhaizhu_fenxi_dec_tv;
      TextView zhaizhuFenxiDecTv = ViewBindings.findChildViewById(rootView, id);
      if (zhaizhuFenxiDecTv == null) {
        break missingId;
      }

      id = R.id.zhaizhu_fenxi_dec_tv2;
      TextView zhaizhuFenxiDecTv2 = ViewBindings.findChildViewById(rootView, id);
      if (zhaizhuFenxiDecTv2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a FrameLayout.
      return new FslpZhaizhufenxiLayoutBinding((FrameLayout) rootView, doorLocation, title,
          zhaizhuFenxiDecTv, zhaizhuFenxiDecTv2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
