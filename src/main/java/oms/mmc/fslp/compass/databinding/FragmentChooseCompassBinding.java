/*
 * Binds the fragment_choose_compass layout to typed fields: two banner containers, a RecyclerView,
 * a SmartRefreshLayout and a TopBarView. Callers inflate or pass an existing root. bind looks up
 * each child in a fixed order and builds the instance only once every lookup has returned a view.
 * Every field is final and non-null, so code holding the binding can use any of them without
 * checks.
 */
package oms.mmc.fslp.compass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import oms.mmc.fastlist.view.TopBarView;
import oms.mmc.fslp.compass.R;

public final class FragmentChooseCompassBinding implements ViewBinding {
  /**
   * Comes from casting the view passed to bind, so the layout's top element must be a
   * ConstraintLayout or binding throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomBannerView;

  @NonNull
  public final RecyclerView luoPanRecyclerView;

  /**
   * This is the SmartRefreshLayout widget from the scwang library. It is found by the ID
   * vRefreshLayouts, with a trailing s, which must match the layout exactly.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout topBannerView;

  @NonNull
  public final TopBarView topBarView;

  private FragmentChooseCompassBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomBannerView, @NonNull RecyclerView luoPanRecyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull LinearLayout topBannerView,
      @NonNull TopBarView topBarView) {
    this.rootView = rootView;
    this.bottomBannerView = bottomBannerView;
    this.luoPanRecyclerView = luoPanRecyclerView;
    this.refreshLayout = refreshLayout;
    this.topBannerView = topBannerView;
    this.topBarView = topBarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseCompassBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root with no parent layout params; the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseCompassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params here even when attachToParent is false. addView runs only when
    // the flag is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_choose_compass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseCompassBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // The lookups run in declaration order and id keeps the last ID tried. If vLuoPanRv and
    // vTopBarView were both missing, the break happens at vLuoPanRv and the later views are never
    // searched.
    missingId: {
      id = R.id.vBottomBannerView;
      LinearLayout bottomBannerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomBannerView == null) {
        break missingId;
      }

      id = R.id.vLuoPanRv;
      RecyclerView luoPanRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (luoPanRecyclerView == null) {
        break missingId;
      }

      id = R.id.vRefreshLayouts;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.vTopBannerView;
      LinearLayout topBannerView = ViewBindings.findChildViewById(rootView, id);
      if (topBannerView == null) {
        break missingId;
      }

      id = R.id.vTopBarView;
      TopBarView topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }

      return new FragmentChooseCompassBinding((ConstraintLayout) rootView, bottomBannerView,
          luoPanRecyclerView, refreshLayout, topBannerView, topBarView);
    }
    // Converts the failing int ID into its resource name so the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
