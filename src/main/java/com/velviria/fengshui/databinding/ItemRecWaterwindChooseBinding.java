/*
 * Binds the item_rec_waterwind_choose layout, a ConstraintLayout root with five TextView children,
 * to public fields so callers need no lookups of their own. inflate creates the tree and delegates
 * to bind, and bind can also wrap a tree inflated elsewhere. Lookups run in a fixed order, and the
 * constructor runs only once all five have returned non-null views. Otherwise a
 * NullPointerException names the first absent id.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class ItemRecWaterwindChooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView feixingName;

  @NonNull
  public final TextView jiajvBazhaiDoor;

  @NonNull
  public final TextView jiajvBazhaiSubtitle;

  @NonNull
  public final TextView jiajvJiXiong;

  /**
   * Although named mask, this field is a TextView like the others; a layout that puts another view
   * type under R.id.mask fails with ClassCastException in bind.
   */
  @NonNull
  public final TextView mask;

  private ItemRecWaterwindChooseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView feixingName, @NonNull TextView jiajvBazhaiDoor,
      @NonNull TextView jiajvBazhaiSubtitle, @NonNull TextView jiajvJiXiong, @NonNull TextView mask) {
    this.rootView = rootView;
    this.feixingName = feixingName;
    this.jiajvBazhaiDoor = jiajvBazhaiDoor;
    this.jiajvBazhaiSubtitle = jiajvBazhaiSubtitle;
    this.jiajvJiXiong = jiajvJiXiong;
    this.mask = mask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecWaterwindChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the caller to attach the root and set its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecWaterwindChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; addView below does that only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_rec_waterwind_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecWaterwindChooseBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check skips all later lookups; with jiajvJiXiong missing, mask is never
    // searched for and id still holds R.id.jiajvJiXiong.
    missingId: {
      id = R.id.fslp_feixing_name;
      TextView feixingName = ViewBindings.findChildViewById(rootView, id);
      if (feixingName == null) {
        break missingId;
      }

      id = R.id.jiajvBazhaiDoor;
      TextView jiajvBazhaiDoor = ViewBindings.findChildViewById(rootView, id);
      if (jiajvBazhaiDoor == null) {
        break missingId;
      }

      id = R.id.jiajvBazhaiSubtitle;
      TextView jiajvBazhaiSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (jiajvBazhaiSubtitle == null) {
        break missingId;
      }

      id = R.id.jiajvJiXiong;
      TextView jiajvJiXiong = ViewBindings.findChildViewById(rootView, id);
      if (jiajvJiXiong == null) {
        break missingId;
      }

      id = R.id.mask;
      TextView mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      return new ItemRecWaterwindChooseBinding((ConstraintLayout) rootView, feixingName,
          jiajvBazhaiDoor, jiajvBazhaiSubtitle, jiajvJiXiong, mask);
    }
    // getResourceName maps the id left by the break to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
