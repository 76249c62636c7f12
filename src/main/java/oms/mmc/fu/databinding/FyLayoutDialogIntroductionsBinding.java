/*
 * Holds references to the four children of the fy_layout_dialog_introductions layout under a
 * LinearLayout root: a close image, a ViewPager2 under content, a daohang LinearLayout and a done
 * Button. inflate builds the view tree and hands it to bind. bind looks the children up in the
 * order close, content, daohang, done and throws naming the first one that is absent.
 */
package oms.mmc.fu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import oms.mmc.fu.R;

public final class FyLayoutDialogIntroductionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * Typed as ViewPager2, so a view of another class under R.id.content makes bind fail with
   * ClassCastException at the assignment, not with the missing-view error.
   */
  @NonNull
  public final ViewPager2 content;

  @NonNull
  public final LinearLayout daohang;

  @NonNull
  public final Button done;

  private FyLayoutDialogIntroductionsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView close, @NonNull ViewPager2 content, @NonNull LinearLayout daohang,
      @NonNull Button done) {
    this.rootView = rootView;
    this.close = close;
    this.content = content;
    this.daohang = daohang;
    this.done = done;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FyLayoutDialogIntroductionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because the root is inflated detached and added
   * with addView afterwards.
   */
  @NonNull
  public static FyLayoutDialogIntroductionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fy_layout_dialog_introductions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FyLayoutDialogIntroductionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups stop at the first null. With close present and content absent, the exception names
    // content, and daohang and done are never searched.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      ViewPager2 content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.daohang;
      LinearLayout daohang = ViewBindings.findChildViewById(rootView, id);
      if (daohang == null) {
        break missingId;
      }

      id = R.id.done;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a LinearLayout, the type getRoot
      // returns.
      return new FyLayoutDialogIntroductionsBinding((LinearLayout) rootView, close, content,
          daohang, done);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
