/*
 * Binds the fragment_order_sub_item layout, a LinearLayout root with three TextViews, to final
 * fields. inflate builds the tree and calls bind, which resolves order_service_date,
 * order_service_sn and order_service_title in that order and throws naming the first one absent.
 * Each call performs a fresh set of lookups, so a binding matches exactly one inflated item.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class FragmentOrderSubItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView serviceDate;

  @NonNull
  public final TextView serviceSn;

  @NonNull
  public final TextView serviceTitle;

  private FragmentOrderSubItemBinding(@NonNull LinearLayout rootLayout,
      @NonNull TextView serviceDate, @NonNull TextView serviceSn, @NonNull TextView serviceTitle) {
    this.rootLayout = rootLayout;
    this.serviceDate = serviceDate;
    this.serviceSn = serviceSn;
    this.serviceTitle = serviceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentOrderSubItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderSubItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToParent false sizes the root from its XML layout attributes
    // without adding it to that parent.
    View root = inflater.inflate(R.layout.fragment_order_sub_item, parent, false);
    // When true, parent must be non-null; the root is added before bind runs, so it stays attached
    // even if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderSubItemBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves id at the failed lookup and skips construction.
    missingId: {
      id = R.id.order_service_date;
      TextView serviceDate = ViewBindings.findChildViewById(rootView, id);
      if (serviceDate == null) {
        break missingId;
      }

      id = R.id.order_service_sn;
      TextView serviceSn = ViewBindings.findChildViewById(rootView, id);
      if (serviceSn == null) {
        break missingId;
      }

      id = R.id.order_service_title;
      TextView serviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (serviceTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root element is not a LinearLayout.
      return new FragmentOrderSubItemBinding((LinearLayout) rootView, serviceDate, serviceSn,
          serviceTitle);
    }
    // Example: if order_service_sn is missing, the date view is found, the sn lookup breaks out,
    // the title is never searched, and the sn name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
