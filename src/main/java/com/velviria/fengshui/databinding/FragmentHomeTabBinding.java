/*
 * Binds five child views of an already built view tree to typed fields. Only bind is offered, so
 * the caller supplies the root view. The root stays a plain View and is never cast, so any root
 * that contains all five ids is accepted. bind checks the ids in order and throws on the first one
 * that is absent, naming it.
 */
package com.velviria.fengshui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import oms.mmc.fastlist.view.StatusView;
import oms.mmc.fastlist.view.TopBarView;

public final class FragmentHomeTabBinding implements ViewBinding {
  /**
   * Kept as a plain View and returned as such by getRoot, since no layout type is required of the
   * root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView headIconView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final StatusView statusView;

  @NonNull
  public final TopBarView topBarView;

  /**
   * Only bind calls this constructor, after all five lookups have returned non-null views.
   */
  private FragmentHomeTabBinding(@NonNull View rootView,
      @NonNull AppCompatImageView headIconView, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull StatusView statusView,
      @NonNull TopBarView topBarView) {
    this.rootView = rootView;
    this.headIconView = headIconView;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.statusView = statusView;
    this.topBarView = topBarView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeTabBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check jumps past the return to the error. At that point id holds the id
    // that failed.
    missingId: {
      id = R.id.vHeadIconView;
      AppCompatImageView headIconView = ViewBindings.findChildViewById(rootView, id);
      if (headIconView == null) {
        break missingId;
      }

      id = R.id.vRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.vSmartRefresh;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.vStatusView;
      StatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.vTopBarView;
      TopBarView topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }

      // rootView is passed through as is, with no cast, unlike the bindings that declare a
      // concrete root type.
      return new FragmentHomeTabBinding(rootView, headIconView, recyclerView, smartRefreshLayout,
          statusView, topBarView);
    }
    // For example, if vStatusView is absent, headIconView, recyclerView and smartRefreshLayout
    // have been found, vTopBarView is never checked, and the message ends in id/vStatusView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
