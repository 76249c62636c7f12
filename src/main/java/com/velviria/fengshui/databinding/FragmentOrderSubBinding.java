/*
 * Gives typed access to the fragment_order_sub layout: a FrameLayout root containing a
 * LoadStateView, a RecyclerView and a SmartRefreshLayout. Both inflate overloads build the view
 * tree and pass it to bind, which checks the three IDs in order and builds the binding only when
 * all of them exist.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.order.LoadStateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentOrderSubBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootFrame;

  @NonNull
  public final LoadStateView loadView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private FragmentOrderSubBinding(@NonNull FrameLayout rootFrame, @NonNull LoadStateView loadView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootFrame = rootFrame;
    this.loadView = loadView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootFrame;
  }

  @NonNull
  public static FragmentOrderSubBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes are not converted to LayoutParams; use the
    // three-argument form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_order_sub, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderSubBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order order_loadview, order_recyclerView, smartRefreshLayout; the first
    // one missing decides the reported ID, and the rest are not searched.
    missingId: {
      id = R.id.order_loadview;
      LoadStateView loadView = ViewBindings.findChildViewById(rootView, id);
      if (loadView == null) {
        break missingId;
      }

      id = R.id.order_recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The result is typed as SmartRefreshLayout, so a view with this ID of another class makes
      // the assignment throw ClassCastException instead of yielding null.
      id = R.id.smartRefreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root cast assumes that the top element of fragment_order_sub is a FrameLayout.
      return new FragmentOrderSubBinding((FrameLayout) rootView, loadView, recyclerView,
          refreshLayout);
    }
    // getResourceName turns the numeric id into a readable package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
