/*
 * Connects the fy_layout_fu_container layout, rooted in a FrameLayout, to three children: the
 * fy_fu_container_ll FrameLayout, the fy_fu_dot_layout LinearLayout and a
 * NestHorizontalScrollView. inflate creates the tree and passes it to bind. bind resolves the
 * three children in that order and returns a holder with no null fields, or throws on the first id
 * not found.
 */
package oms.mmc.fu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fu.R;
import oms.mmc.fu.view.NestHorizontalScrollView;

public final class FyLayoutFuContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fyFuContainerLl;

  @NonNull
  public final LinearLayout fyFuDotLayout;

  /**
   * Declared as NestHorizontalScrollView, so the view under fy_fu_scrollView must be that class or
   * a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final NestHorizontalScrollView fyFuScrollView;

  private FyLayoutFuContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fyFuContainerLl, @NonNull LinearLayout fyFuDotLayout,
      @NonNull NestHorizontalScrollView fyFuScrollView) {
    this.rootView = rootView;
    this.fyFuContainerLl = fyFuContainerLl;
    this.fyFuDotLayout = fyFuDotLayout;
    this.fyFuScrollView = fyFuScrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FyLayoutFuContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; when attachToParent is true the root is added with addView, which
   * needs parent to be non-null.
   */
  @NonNull
  public static FyLayoutFuContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fy_layout_fu_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FyLayoutFuContainerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // With fy_fu_container_ll and fy_fu_dot_layout found but fy_fu_scrollView absent, control
    // leaves the block with id set to fy_fu_scrollView, and the throw below names it.
    missingId: {
      id = R.id.fy_fu_container_ll;
      FrameLayout fyFuContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (fyFuContainerLl == null) {
        break missingId;
      }

      id = R.id.fy_fu_dot_layout;
      LinearLayout fyFuDotLayout = ViewBindings.findChildViewById(rootView, id);
      if (fyFuDotLayout == null) {
        break missingId;
      }

      id = R.id.fy_fu_scrollView;
      NestHorizontalScrollView fyFuScrollView = ViewBindings.findChildViewById(rootView, id);
      if (fyFuScrollView == null) {
        break missingId;
      }

      // Requires the root itself to be a FrameLayout, which is also the type getRoot returns.
      return new FyLayoutFuContainerBinding((FrameLayout) rootView, fyFuContainerLl, fyFuDotLayout,
          fyFuScrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
