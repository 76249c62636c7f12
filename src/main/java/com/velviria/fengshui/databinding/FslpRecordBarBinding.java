/*
 * Binds the fslp_record_bar layout: an edit title, a back Button and a top title inside a
 * FrameLayout root. inflate builds the tree and hands it to bind, which checks the three children
 * in turn and then builds the binding. rootLayout and rootView end up as the same object, so
 * either field reaches the bar's root.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class FslpRecordBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView editTitle;

  @NonNull
  public final Button topBack;

  @NonNull
  public final TextView topTitle;

  /**
   * Same FrameLayout as rootView, exposed as a public field alongside getRoot.
   */
  @NonNull
  public final FrameLayout rootLayout;

  private FslpRecordBarBinding(@NonNull FrameLayout rootView, @NonNull TextView editTitle,
      @NonNull Button topBack, @NonNull TextView topTitle, @NonNull FrameLayout rootLayout) {
    this.rootView = rootView;
    this.editTitle = editTitle;
    this.topBack = topBack;
    this.topTitle = topTitle;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FslpRecordBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from XML are not applied, and the view stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FslpRecordBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fslp_record_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FslpRecordBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order here fixes which id the message reports: if both the back button and the top
      // title are absent, only fslp_record_top_back is named.
      id = R.id.fslp_record_edit_title;
      TextView editTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.fslp_record_top_back;
      Button topBack = ViewBindings.findChildViewById(rootView, id);
      if (topBack == null) {
        break missingId;
      }

      id = R.id.fslp_top_title_tv;
      TextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      // This is only a cast, not a lookup, so it cannot leave the block. A root that is not a
      // FrameLayout fails here with a ClassCastException instead of the missing-view message.
      FrameLayout rootLayout = (FrameLayout) rootView;

      return new FslpRecordBarBinding((FrameLayout) rootView, editTitle, topBack, topTitle,
          rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
