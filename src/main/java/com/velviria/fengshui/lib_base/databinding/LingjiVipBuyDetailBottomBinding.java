/*
 * Binds a layout whose RelativeLayout root holds a LinearLayout title block and four text views.
 * inflate loads R.layout.lingji_vip_buy_detail_bottom and passes it to bind. bind looks up all
 * five children by ID in a fixed order and stops at the first one missing. The binding only holds
 * references; setting the texts is left to callers.
 */
package com.velviria.fengshui.lib_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.lib_base.R;

public final class LingjiVipBuyDetailBottomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView joinText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView vipPriceText;

  private LingjiVipBuyDetailBottomBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout titleLayout, @NonNull TextView joinText, @NonNull TextView priceText,
      @NonNull TextView titleText, @NonNull TextView vipPriceText) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.joinText = joinText;
    this.priceText = priceText;
    this.titleText = titleText;
    this.vipPriceText = vipPriceText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LingjiVipBuyDetailBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LingjiVipBuyDetailBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the layout root is returned. It is added to parent by hand only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.lingji_vip_buy_detail_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LingjiVipBuyDetailBottomBinding bind(@NonNull View rootView) {
    // id keeps the last ID tried, so the error message names the view whose lookup failed.
    int id;
    // Lookups go ly_title, tv_join, tv_price, tv_title, tv_vip_price. If tv_price is absent, id is
    // left at R.id.tv_price and the error names it, and tv_title and tv_vip_price are never
    // searched.
    missingId: {
      id = R.id.ly_title;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_join;
      TextView joinText = ViewBindings.findChildViewById(rootView, id);
      if (joinText == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_vip_price;
      TextView vipPriceText = ViewBindings.findChildViewById(rootView, id);
      if (vipPriceText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other type throws
      // ClassCastException.
      return new LingjiVipBuyDetailBottomBinding((RelativeLayout) rootView, titleLayout, joinText,
          priceText, titleText, vipPriceText);
    }
    // The int ID is turned into its package:type/name form so the thrown NullPointerException says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
