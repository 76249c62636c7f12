/*
 * Binds the fslp_zhaizhu_jianyi_layout tree: one ImageView and four text views under a FrameLayout
 * root. Both inflate overloads end in bind, which tries five ids in a fixed order and builds the
 * binding only when all are found. The first gap stops the search, and its id is reported. The
 * fields are final and set once in the private constructor, so they never change after binding.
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

public final class FslpZhaizhuJianyiLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by fslp_zhaizhujianyi_door_location. This is the first lookup, so its absence is
   * reported even if other views are missing too.
   */
  @NonNull
  public final ImageView doorLocation;

  @NonNull
  public final TextView qingkuangTitle;

  @NonNull
  public final TextView jiweiTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView xiongweiTv;

  private FslpZhaizhuJianyiLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView doorLocation, @NonNull TextView qingkuangTitle, @NonNull TextView jiweiTv,
      @NonNull TextView titleTv, @NonNull TextView xiongweiTv) {
    this.rootView = rootView;
    this.doorLocation = doorLocation;
    this.qingkuangTitle = qingkuangTitle;
    this.jiweiTv = jiweiTv;
    this.titleTv = titleTv;
    this.xiongweiTv = xiongweiTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FslpZhaizhuJianyiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent there are no layout params from a container, and the caller must add
    // getRoot to a parent later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FslpZhaizhuJianyiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fslp_zhaizhu_jianyi_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FslpZhaizhuJianyiLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Five lookups give five possible exits. If the first three views are present and the title
      // is missing, id is zhaizhu_jianyi_title_tv when the block is left, and
      // zhaizhu_jianyi_xiongwei_tv is never looked up.
      id = R.id.fslp_zhaizhujianyi_door_location;
      ImageView doorLocation = ViewBindings.findChildViewById(rootView, id);
      if (doorLocation == null) {
        break missingId;
      }

      id = R.id.fslp_zhuzhaiqingkuang_title;
      TextView qingkuangTitle = ViewBindings.findChildViewById(rootView, id);
      if (qingkuangTitle == null) {
        break missingId;
      }

      id = R.id.zhaizhu_jianyi_jiwei_tv;
      TextView jiweiTv = ViewBindings.findChildViewById(rootView, id);
      if (jiweiTv == null) {
        break missingId;
      }

      id = R.id.zhaizhu_jianyi_title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.zhaizhu_jianyi_xiongwei_tv;
      TextView xiongweiTv = ViewBindings.findChildViewById(rootView, id);
      if (xiongweiTv == null) {
        break missingId;
      }

      // The cast comes only after all five lookups, so a root that is not a FrameLayout still
      // fails here even when every child is present.
      return new FslpZhaizhuJianyiLayoutBinding((FrameLayout) rootView, doorLocation, qingkuangTitle,
          jiweiTv, titleTv, xiongweiTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
