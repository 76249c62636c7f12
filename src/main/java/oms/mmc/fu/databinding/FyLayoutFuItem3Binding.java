/*
 * Binds the fy_layout_fu_item3 layout, a FrameLayout root holding six required children, among
 * them a ShapeFlowView, a FuView and the RelativeLayout fuLayout. inflate builds the tree without
 * attaching it through the inflater, optionally adds it to the parent itself, then calls bind.
 * bind checks the six ids in order and constructs the binding only when every view exists. The
 * first absent id is reported through a NullPointerException.
 */
package oms.mmc.fu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * A view binding for {@link FrameLayout FrameLayout} of a
 * layout.
 */
public final class FyLayoutFuItem3Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * 背板
   */
  @NonNull
  public final ImageView backlight;

  @NonNull
  public final RelativeLayout fuLayout;

  /**
   * 背景图片
   */
  @NonNull
  public final ImageView fuBg;

  @NonNull
  public final FuView fuView;

  @NonNull
  public final ShapeFlowView flow;

  /**
   * 预选框
   */
  @NonNull
  public final ImageView preoption;

  /**
   * Parameter order differs from the field order: it matches the id lookup order in bind (fu_bg,
   * bcklight, flow, fuview, preoption, vRlFu), so any view added to bind has to take the same
   * position here and in the call below.
   */
  private FyLayoutFuItem3Binding(@NonNull FrameLayout rootView, @NonNull ImageView fuBg,
      @NonNull ImageView backlight, @NonNull ShapeFlowView flow, @NonNull FuView fuView,
      @NonNull ImageView preoption, @NonNull RelativeLayout fuLayout) {
    this.rootView = rootView;
    this.backlight = backlight;
    this.fuLayout = fuLayout;
    this.fuBg = fuBg;
    this.fuView = fuView;
    this.flow = flow;
    this.preoption = preoption;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FyLayoutFuItem3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FyLayoutFuItem3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params for
    // that parent without adding it; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fy_layout_fu_item3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FyLayoutFuItem3Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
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

      id = R.id.fy_fu_item_preoption;
      ImageView preoption = ViewBindings.findChildViewById(rootView, id);
      if (preoption == null) {
        break missingId;
      }

      // Looked up after the other five, so when several views are absent the message names the
      // earliest of them in this sequence, and names vRlFu only when the other five all exist.
      id = R.id.vRlFu;
      RelativeLayout fuLayout = ViewBindings.findChildViewById(rootView, id);
      if (fuLayout == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root must be a FrameLayout for the cast to
      // hold.
      return new FyLayoutFuItem3Binding((FrameLayout) rootView, fuBg, backlight, flow, fuView,
          preoption, fuLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
