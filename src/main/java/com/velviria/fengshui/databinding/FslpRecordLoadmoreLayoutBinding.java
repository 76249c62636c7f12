/*
 * Binds the fslp_record_loadmore_layout tree, whose LinearLayout root holds one required text
 * view, bottomTitle. inflate creates the tree and bind looks up the single child, so the labelled
 * block has only one exit: the bottom_title lookup failing.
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

public final class FslpRecordLoadmoreLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomTitle;

  private FslpRecordLoadmoreLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomTitle) {
    this.rootView = rootView;
    this.bottomTitle = bottomTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FslpRecordLoadmoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FslpRecordLoadmoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true it must be
    // non-null, because the root is added to it right after.
    View root = inflater.inflate(R.layout.fslp_record_loadmore_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FslpRecordLoadmoreLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_title;
      // findChildViewById gives null when no descendant carries bottom_title, and that is the only
      // case that reaches the exception below.
      TextView bottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomTitle == null) {
        break missingId;
      }

      // Requires a LinearLayout root; a root of another type passes the lookup and then fails on
      // this cast.
      return new FslpRecordLoadmoreLayoutBinding((LinearLayout) rootView, bottomTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
