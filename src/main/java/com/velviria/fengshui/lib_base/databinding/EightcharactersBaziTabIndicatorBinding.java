/*
 * Binds a tab indicator layout: a FrameLayout root holding a single title TextView. inflate loads
 * R.layout.eightcharacters_bazi_tab_indicator and passes it to bind, which finds the title by
 * R.id.tv_tab_title.
 */
package com.velviria.fengshui.lib_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.lib_base.R;

public final class EightcharactersBaziTabIndicatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tabTitle;

  private EightcharactersBaziTabIndicatorBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tabTitle) {
    this.rootView = rootView;
    this.tabTitle = tabTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EightcharactersBaziTabIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EightcharactersBaziTabIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout root is returned. It is added to parent only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.eightcharacters_bazi_tab_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EightcharactersBaziTabIndicatorBinding bind(@NonNull View rootView) {
    // With only one view no labeled block is needed. A missing title throws at once, naming
    // tv_tab_title by its resource name.
    int id = R.id.tv_tab_title;
    TextView tabTitle = ViewBindings.findChildViewById(rootView, id);
    if (tabTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires the layout root to be a FrameLayout.
    return new EightcharactersBaziTabIndicatorBinding((FrameLayout) rootView, tabTitle);
  }
}
