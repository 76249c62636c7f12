/*
 * Wraps the qifu_marquee_view layout in a typed holder: inflate creates the view tree and hands it
 * to bind, which looks up the one required child text view and builds the binding, or throws
 * naming the missing ID. The root RelativeLayout is exposed twice, privately through getRoot and
 * publicly as container, and both refer to the same object.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class QifuMarqueeViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView qifuText;

  @NonNull
  public final RelativeLayout container;

  private QifuMarqueeViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView qifuText,
      @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.qifuText = qifuText;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QifuMarqueeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QifuMarqueeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still giving parent lets the parent supply layout params without
    // attaching the view; attaching is then done by addView, and only when asked.
    View root = inflater.inflate(R.layout.qifu_marquee_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QifuMarqueeViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is reported by name.
    int id;
    missingId: {
      id = R.id.qifu_text;
      TextView qifuText = ViewBindings.findChildViewById(rootView, id);
      if (qifuText == null) {
        break missingId;
      }

      // This casts the root itself, so a root that is not a RelativeLayout throws
      // ClassCastException here.
      RelativeLayout container = (RelativeLayout) rootView;

      return new QifuMarqueeViewBinding((RelativeLayout) rootView, qifuText, container);
    }
    // Reached only by a break, so id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
