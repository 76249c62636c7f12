/*
 * Wraps a layout rooted in a PercentFrameLayout and exposes eight child views: three image views,
 * a LinearLayout container, and a group of success views. Calls flow one way: inflate creates the
 * views, bind looks up each required child, and only the private constructor builds the result. A
 * binding therefore exists only when all eight views were found, which is why callers can use the
 * public fields without null checks.
 */
package oms.mmc.fu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fu.R;
import oms.mmc.fu.view.PercentFrameLayout;

public final class FyLayoutHuafuBinding implements ViewBinding {
  @NonNull
  private final PercentFrameLayout rootView;

  @NonNull
  public final ImageView button;

  @NonNull
  public final ImageView fire;

  @NonNull
  public final ImageView fo;

  @NonNull
  public final LinearLayout fuContainer;

  @NonNull
  public final ImageView success;

  @NonNull
  public final ImageView successView1;

  @NonNull
  public final TextView successView2;

  @NonNull
  public final TextView successView3;

  /**
   * The constructor is private, so bind is the only way to get an instance, and it passes only
   * non-null views.
   */
  private FyLayoutHuafuBinding(@NonNull PercentFrameLayout rootView, @NonNull ImageView button,
      @NonNull ImageView fire, @NonNull ImageView fo, @NonNull LinearLayout fuContainer,
      @NonNull ImageView success, @NonNull ImageView successView1, @NonNull TextView successView2,
      @NonNull TextView successView3) {
    this.rootView = rootView;
    this.button = button;
    this.fire = fire;
    this.fo = fo;
    this.fuContainer = fuContainer;
    this.success = success;
    this.successView1 = successView1;
    this.successView2 = successView2;
    this.successView3 = successView3;
  }

  @Override
  @NonNull
  public PercentFrameLayout getRoot() {
    // Returns the same root on every call. It is the view to add to a hierarchy or to return from
    // a fragment or adapter.
    return rootView;
  }

  @NonNull
  public static FyLayoutHuafuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FyLayoutHuafuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root and not the parent. The
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.fy_layout_huafu, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FyLayoutHuafuBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: button, fire, fo, container, then the success views. The first
    // ID not found stops the search. For example, if fo is missing, the button and fire lookups
    // succeed, id is left as fy_huafu_fo, and no later view is searched.
    missingId: {
      id = R.id.fy_huafu_button;
      ImageView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.fy_huafu_fire;
      ImageView fire = ViewBindings.findChildViewById(rootView, id);
      if (fire == null) {
        break missingId;
      }

      id = R.id.fy_huafu_fo;
      ImageView fo = ViewBindings.findChildViewById(rootView, id);
      if (fo == null) {
        break missingId;
      }

      id = R.id.fy_huafu_fu_container;
      LinearLayout fuContainer = ViewBindings.findChildViewById(rootView, id);
      if (fuContainer == null) {
        break missingId;
      }

      id = R.id.fy_huafu_success;
      ImageView success = ViewBindings.findChildViewById(rootView, id);
      if (success == null) {
        break missingId;
      }

      id = R.id.fy_huafu_success_view1;
      ImageView successView1 = ViewBindings.findChildViewById(rootView, id);
      if (successView1 == null) {
        break missingId;
      }

      id = R.id.fy_huafu_success_view2;
      TextView successView2 = ViewBindings.findChildViewById(rootView, id);
      if (successView2 == null) {
        break missingId;
      }

      id = R.id.fy_huafu_success_view3;
      TextView successView3 = ViewBindings.findChildViewById(rootView, id);
      if (successView3 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a PercentFrameLayout.
      return new FyLayoutHuafuBinding((PercentFrameLayout) rootView, button, fire, fo, fuContainer,
          success, successView1, successView2, successView3);
    }
    // id holds the ID that failed, so the message shows its full resource name rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
