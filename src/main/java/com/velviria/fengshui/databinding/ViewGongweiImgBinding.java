/*
 * Binds the view_gongwei_img layout: inflate builds the tree and bind fetches three required
 * children, an image and two text views, then wraps them with the ConstraintLayout root. The
 * lookups run in a fixed order and stop at the first missing child, so the thrown message names
 * only that ID even if later ones are missing too.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class ViewGongweiImgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView gongweiImg;

  @NonNull
  public final TextView gongweiSubtitle;

  @NonNull
  public final TextView gongweiTitle;

  private ViewGongweiImgBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView gongweiImg,
      @NonNull TextView gongweiSubtitle, @NonNull TextView gongweiTitle) {
    this.rootView = rootView;
    this.gongweiImg = gongweiImg;
    this.gongweiSubtitle = gongweiSubtitle;
    this.gongweiTitle = gongweiTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGongweiImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGongweiImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent only provides layout params, and attachment
    // happens below only on request.
    View root = inflater.inflate(R.layout.view_gongwei_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGongweiImgBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is reported by name.
    int id;
    missingId: {
      id = R.id.gongwei_img;
      // findChildViewById returns null rather than throwing when the ID is absent, which is what
      // the break checks for.
      ImageView gongweiImg = ViewBindings.findChildViewById(rootView, id);
      if (gongweiImg == null) {
        break missingId;
      }

      // Overwriting id before each lookup keeps the error path reporting the latest failed lookup;
      // for example, if the subtitle is absent, id still holds gongwei_imgsubtitle when the break
      // fires.
      id = R.id.gongwei_imgsubtitle;
      TextView gongweiSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (gongweiSubtitle == null) {
        break missingId;
      }

      id = R.id.gongwei_title;
      TextView gongweiTitle = ViewBindings.findChildViewById(rootView, id);
      if (gongweiTitle == null) {
        break missingId;
      }

      // The root cast happens only after all three children are found, so a wrong root type throws
      // ClassCastException here.
      return new ViewGongweiImgBinding((ConstraintLayout) rootView, gongweiImg, gongweiSubtitle,
          gongweiTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
