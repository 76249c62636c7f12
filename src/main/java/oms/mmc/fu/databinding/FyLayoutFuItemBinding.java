/*
 * Binds the fy_layout_fu_item layout, a RelativeLayout root with four required children: a
 * background image, a backlight image, a ShapeFlowView and a FuView. inflate hands the new tree to
 * bind. bind resolves each child by id in a fixed order and builds the binding only if all four
 * resolve; otherwise it throws a NullPointerException naming the first id it could not find. The
 * item3 binding looks up these same four ids.
 */
package oms.mmc.fu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fu.R;
import oms.mmc.fu.view.FuView;
import oms.mmc.fu.view.ShapeFlowView;

/**
 * A view binding for {@link android.widget.RelativeLayout RelativeLayout} of a layout.
 */
public final class FyLayoutFuItemBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  /**
   * 背景图片
   */
  @NonNull
  public final ImageView fuBg;

  /**
   * 背板
   */
  @NonNull
  public final ImageView backlight;

  @NonNull
  public final FuView fuView;

  @NonNull
  public final ShapeFlowView flow;

  /**
   * Arguments come in the lookup order of bind: fuBg, backlight, flow, fuView.
   */
  private FyLayoutFuItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView fuBg,
      @NonNull ImageView backlight, @NonNull ShapeFlowView flow, @NonNull FuView fuView) {
    this.rootView = rootView;
    this.fuBg = fuBg;
    this.backlight = backlight;
    this.flow = flow;
    this.fuView = fuView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FyLayoutFuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FyLayoutFuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached by hand only when asked, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fy_layout_fu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FyLayoutFuItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each lookup runs only after the previous one succeeded; if fy_fu_item_flow is missing,
    // fuview is never searched and the message names the flow id.
    missingId: {
      id = R.id.fu_bg;
      ImageView fuBg = ViewBindings.findChildViewById(rootView, id);
      if (fuBg == null) {
        break missingId;
      }

      id = R.id.fy_fu_item_bcklight;
      ImageView backlight = ViewBindings.findChildViewById(rootView, id);
      if (backlight == null) {
        break missingId;
      }

      id = R.id.fy_fu_item_flow;
      ShapeFlowView flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.fy_fu_item_fuview;
      FuView fuView = ViewBindings.findChildViewById(rootView, id);
      if (fuView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws a ClassCastException.
      return new FyLayoutFuItemBinding((RelativeLayout) rootView, fuBg, backlight, flow, fuView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
