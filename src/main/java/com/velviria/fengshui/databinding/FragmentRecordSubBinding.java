/*
 * Binds fragment_record_sub, a LinearLayout root holding a LoadStateView, an EditRecyclerView and
 * a SwipeRefreshLayout, to final fields. Either inflate overload builds the tree and passes its
 * root to bind. bind finds fslp_record_load_lay, record_recyclerView and record_refresh_layout in
 * that order and constructs the binding only if all three exist; otherwise it throws with the
 * first missing ID.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.order.LoadStateView;
import com.velviria.fengshui.pass.view.EditRecyclerView;

public final class FragmentRecordSubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LoadStateView loadLayout;

  @NonNull
  public final EditRecyclerView recordRecyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentRecordSubBinding(@NonNull LinearLayout rootLayout,
      @NonNull LoadStateView loadLayout, @NonNull EditRecyclerView recordRecyclerView,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootLayout = rootLayout;
    this.loadLayout = loadLayout;
    this.recordRecyclerView = recordRecyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentRecordSubBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout attributes are dropped; use the three-argument form when
    // the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_record_sub, parent, false);
    // attachToParent true requires parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordSubBinding bind(@NonNull View rootView) {
    int id;
    // Each break exits with id still set to the lookup that returned null.
    missingId: {
      id = R.id.fslp_record_load_lay;
      LoadStateView loadLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadLayout == null) {
        break missingId;
      }

      id = R.id.record_recyclerView;
      // Declared as EditRecyclerView; a view with this ID of another class fails the assignment
      // with ClassCastException instead of reaching the null check.
      EditRecyclerView recordRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recordRecyclerView == null) {
        break missingId;
      }

      id = R.id.record_refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout.
      return new FragmentRecordSubBinding((LinearLayout) rootView, loadLayout, recordRecyclerView,
          refreshLayout);
    }
    // Example: with record_refresh_layout absent, the first two lookups succeed and the message
    // names record_refresh_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
