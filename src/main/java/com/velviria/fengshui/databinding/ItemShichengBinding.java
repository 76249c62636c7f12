/*
 * Wraps the item_shicheng layout, a ConstraintLayout root with a single TextView found under
 * R.id.bazi_shicheng. inflate builds the tree and passes it to bind, which fails with a
 * NullPointerException if that one child is absent.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class ItemShichengBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set exactly once, by the private constructor, after bind has confirmed the view exists.
   */
  @NonNull
  public final TextView baziShicheng;

  private ItemShichengBinding(@NonNull ConstraintLayout rootView, @NonNull TextView baziShicheng) {
    this.rootView = rootView;
    this.baziShicheng = baziShicheng;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShichengBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShichengBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; when it is true, parent must be non-null
    // and receives the root through addView.
    View root = inflater.inflate(R.layout.item_shicheng, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShichengBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bazi_shicheng;
      TextView baziShicheng = ViewBindings.findChildViewById(rootView, id);
      if (baziShicheng == null) {
        break missingId;
      }

      // With only one required view, the labeled block has a single exit by break, taken when
      // bazi_shicheng is not found.
      return new ItemShichengBinding((ConstraintLayout) rootView, baziShicheng);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
