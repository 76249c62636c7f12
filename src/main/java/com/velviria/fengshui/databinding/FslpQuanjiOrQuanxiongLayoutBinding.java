/*
 * Gives typed access to the title and the two text views of the fslp_quanji_or_quanxiong_layout
 * tree. Both inflate overloads end in bind, which is the only caller of the private constructor,
 * so an instance exists only once every required view has been found.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class FslpQuanjiOrQuanxiongLayoutBinding implements ViewBinding {
  /**
   * Outer FrameLayout of the tree, returned by getRoot; callers add this view, not the individual
   * fields, to a screen.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView quanjiQuanxiongTitle;

  @NonNull
  public final TextView quanjiTv;

  @NonNull
  public final TextView quanxiongTv;

  private FslpQuanjiOrQuanxiongLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView quanjiQuanxiongTitle, @NonNull TextView quanjiTv,
      @NonNull TextView quanxiongTv) {
    this.rootView = rootView;
    this.quanjiQuanxiongTitle = quanjiQuanxiongTitle;
    this.quanjiTv = quanjiTv;
    this.quanxiongTv = quanxiongTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FslpQuanjiOrQuanxiongLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FslpQuanjiOrQuanxiongLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets it build layout params from the root's XML attributes
    // without attaching. Attaching is done by hand below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fslp_quanji_or_quanxiong_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FslpQuanjiOrQuanxiongLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If the title is found but zhaizhu_quanji_tv is not, id still holds R.id.zhaizhu_quanji_tv
    // when the block is left. The message names that view, and the third lookup never runs.
    missingId: {
      id = R.id.fslp_quanji_quanxiong_title;
      TextView quanjiQuanxiongTitle = ViewBindings.findChildViewById(rootView, id);
      if (quanjiQuanxiongTitle == null) {
        break missingId;
      }

      id = R.id.zhaizhu_quanji_tv;
      TextView quanjiTv = ViewBindings.findChildViewById(rootView, id);
      if (quanjiTv == null) {
        break missingId;
      }

      id = R.id.zhaizhu_quanxiong_tv;
      TextView quanxiongTv = ViewBindings.findChildViewById(rootView, id);
      if (quanxiongTv == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type fails this cast even when all three
      // children exist.
      return new FslpQuanjiOrQuanxiongLayoutBinding((FrameLayout) rootView, quanjiQuanxiongTitle,
          quanjiTv, quanxiongTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
