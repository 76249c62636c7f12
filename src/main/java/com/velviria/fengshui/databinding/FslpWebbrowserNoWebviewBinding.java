/*
 * Binds the fslp_webbrowser_no_webview layout, a LinearLayout root with a FrameLayout container
 * and a ProgressBar. inflate produces the tree and bind checks both children before creating the
 * binding, so both fields are non-null whenever an instance exists.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class FslpWebbrowserNoWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A FrameLayout found by web_container; the binding only holds the reference, and what the
   * container later receives is up to callers.
   */
  @NonNull
  public final FrameLayout webContainer;

  @NonNull
  public final ProgressBar webProgressBar;

  private FslpWebbrowserNoWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout webContainer, @NonNull ProgressBar webProgressBar) {
    this.rootView = rootView;
    this.webContainer = webContainer;
    this.webProgressBar = webProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FslpWebbrowserNoWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FslpWebbrowserNoWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root layout params from its XML
    // attributes. If attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fslp_webbrowser_no_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FslpWebbrowserNoWebviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.web_container;
      FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      // Reached only after web_container was found, so a message naming web_progressbar means the
      // container exists and the progress bar does not.
      id = R.id.web_progressbar;
      ProgressBar webProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (webProgressBar == null) {
        break missingId;
      }

      // The root has to be a LinearLayout here; a root of another type fails this cast even after
      // both lookups succeed.
      return new FslpWebbrowserNoWebviewBinding((LinearLayout) rootView, webContainer,
          webProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
