/*
 * Binds the fy_layout_fu_item2 layout, whose root is a FiveFuView, to typed references for its
 * background image, backlight image and FuView. inflate creates the tree and hands it to bind,
 * which finds the three children by id and builds the binding only when all are present; otherwise
 * it throws a NullPointerException that names the first absent id.
 */
package oms.mmc.fu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fu.R;
import oms.mmc.fu.view.FiveFuView;
import oms.mmc.fu.view.FuView;

/**
 * A view binding for {@link FiveFuView FiveFuView} of a
 * layout.
 */
public final class FyLayoutFuItem2Binding implements ViewBinding {
  @NonNull
  private final FiveFuView rootView;

  @NonNull
  public final ImageView fuBg;

  @NonNull
  public final ImageView backlight;

  @NonNull
  public final FuView fuView;

  /**
   * Argument order follows the lookups in bind: background, then backlight, then the FuView.
   */
  private FyLayoutFuItem2Binding(@NonNull FiveFuView rootView, @NonNull ImageView fuBg,
      @NonNull ImageView backlight, @NonNull FuView fuView) {
    this.rootView = rootView;
    this.fuBg = fuBg;
    this.backlight = backlight;
    this.fuView = fuView;
  }

  @Override
  @NonNull
  public FiveFuView getRoot() {
    return rootView;
  }

  @NonNull
  public static FyLayoutFuItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by hand after inflating, so a true attachToParent requires a non-null
   * parent.
   */
  @NonNull
  public static FyLayoutFuItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fy_layout_fu_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FyLayoutFuItem2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Lookups stop at the first null, so if fu_bg is missing the two later ids are never queried.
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

      id = R.id.fy_fu_item_fuview;
      FuView fuView = ViewBindings.findChildViewById(rootView, id);
      if (fuView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FiveFuView; any other root type raises a
      // ClassCastException here.
      return new FyLayoutFuItem2Binding((FiveFuView) rootView, fuBg, backlight, fuView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
