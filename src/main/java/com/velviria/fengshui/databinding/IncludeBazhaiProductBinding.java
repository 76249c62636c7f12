/*
 * Holds typed references to the include_bazhai_product layout: a RelativeLayout and three
 * ImageViews below a ConstraintLayout root. The inflate overloads inflate the layout and pass the
 * result to bind. bind resolves the four children in a fixed order and throws on the first one it
 * cannot find.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class IncludeBazhaiProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout productImg;

  @NonNull
  public final ImageView productOne;

  @NonNull
  public final ImageView productThree;

  @NonNull
  public final ImageView productTwo;

  private IncludeBazhaiProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout productImg, @NonNull ImageView productOne,
      @NonNull ImageView productThree, @NonNull ImageView productTwo) {
    this.rootView = rootView;
    this.productImg = productImg;
    this.productOne = productOne;
    this.productThree = productThree;
    this.productTwo = productTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBazhaiProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBazhaiProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below, and when it is true a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.include_bazhai_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBazhaiProductBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup the break skips the constructor and reaches the throw with id pointing at
    // that view. getResourceName turns the id into its package:type/entry form for the message.
    missingId: {
      id = R.id.product_img;
      RelativeLayout productImg = ViewBindings.findChildViewById(rootView, id);
      if (productImg == null) {
        break missingId;
      }

      id = R.id.product_one;
      ImageView productOne = ViewBindings.findChildViewById(rootView, id);
      if (productOne == null) {
        break missingId;
      }

      // product_three is looked up before product_two, and the constructor takes them in the same
      // order. Both are ImageViews, so swapping the arguments would still compile but bind the
      // wrong fields.
      id = R.id.product_three;
      ImageView productThree = ViewBindings.findChildViewById(rootView, id);
      if (productThree == null) {
        break missingId;
      }

      id = R.id.product_two;
      ImageView productTwo = ViewBindings.findChildViewById(rootView, id);
      if (productTwo == null) {
        break missingId;
      }

      // Throws ClassCastException if the passed view is not a ConstraintLayout.
      return new IncludeBazhaiProductBinding((ConstraintLayout) rootView, productImg, productOne,
          productThree, productTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
