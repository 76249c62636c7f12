/*
 * Binds the fragment_gongwei_detail layout, a LinearLayout root holding three RecyclerViews, a
 * CompassView, a NestedScrollView, two ResizableImageViews, and One, Two and Three pairs of
 * LinearLayout boxes with their TextViews. Both inflate overloads end in bind. bind looks up all
 * twenty-one child ids in the same order as the constructor parameters and throws on the first
 * missing id. An instance therefore exists only when every public field is non-null, and the
 * binding adds no behavior beyond these lookups and getRoot.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.view.CompassView;
import com.velviria.fengshui.pass.view.ResizableImageView;

public final class FragmentGongweiDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final TextView contentTitle;

  /**
   * These three fields are spelled gognwei, matching their ids R.id.gognweiLock*, so a text search
   * for gongwei does not find them.
   */
  @NonNull
  public final TextView gognweiLockOne;

  @NonNull
  public final TextView gognweiLockThree;

  @NonNull
  public final TextView gognweiLockTwo;

  @NonNull
  public final RecyclerView gongwei;

  @NonNull
  public final TextView gongweiConfirmDirection;

  @NonNull
  public final ResizableImageView gongweiHeaderImg;

  @NonNull
  public final LinearLayout gongweiLockContent;

  /**
   * Each of the One, Two and Three descriptions has a LinearLayout box and a TextView with
   * matching names, and bind requires both members of every pair.
   */
  @NonNull
  public final LinearLayout gongweiLockDecOneBox;

  @NonNull
  public final TextView gongweiLockDecOneText;

  @NonNull
  public final LinearLayout gongweiLockDecThreeBox;

  @NonNull
  public final TextView gongweiLockDecThreeText;

  @NonNull
  public final LinearLayout gongweiLockDecTwoBox;

  @NonNull
  public final TextView gongweiLockDecTwoText;

  /**
   * The same CompassView class that the normal compass binding exposes, but a separate instance
   * belonging to this layout.
   */
  @NonNull
  public final CompassView gongweiLuopan;

  @NonNull
  public final LinearLayout gongweiUnlockContent;

  /**
   * Views nested inside this scroll view are still found by bind, because each lookup searches the
   * whole subtree under each child of the root, not only direct children.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ResizableImageView startPay;

  @NonNull
  public final RecyclerView tuijian;

  @NonNull
  public final LinearLayout zuozi;

  /**
   * Parameters are ordered by field name, and bind supplies them in that order. With eight
   * TextViews, six LinearLayouts and three RecyclerViews among them, a misplaced argument would
   * compile yet wire the wrong view.
   */
  private FragmentGongweiDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView contentList, @NonNull TextView contentTitle,
      @NonNull TextView gognweiLockOne, @NonNull TextView gognweiLockThree,
      @NonNull TextView gognweiLockTwo, @NonNull RecyclerView gongwei,
      @NonNull TextView gongweiConfirmDirection, @NonNull ResizableImageView gongweiHeaderImg,
      @NonNull LinearLayout gongweiLockContent, @NonNull LinearLayout gongweiLockDecOneBox,
      @NonNull TextView gongweiLockDecOneText, @NonNull LinearLayout gongweiLockDecThreeBox,
      @NonNull TextView gongweiLockDecThreeText, @NonNull LinearLayout gongweiLockDecTwoBox,
      @NonNull TextView gongweiLockDecTwoText, @NonNull CompassView gongweiLuopan,
      @NonNull LinearLayout gongweiUnlockContent, @NonNull NestedScrollView scrollView,
      @NonNull ResizableImageView startPay, @NonNull RecyclerView tuijian,
      @NonNull LinearLayout zuozi) {
    // Every field is assigned exactly once here, so the binding's references cannot change after
    // construction.
    this.rootView = rootView;
    this.contentList = contentList;
    this.contentTitle = contentTitle;
    this.gognweiLockOne = gognweiLockOne;
    this.gognweiLockThree = gognweiLockThree;
    this.gognweiLockTwo = gognweiLockTwo;
    this.gongwei = gongwei;
    this.gongweiConfirmDirection = gongweiConfirmDirection;
    this.gongweiHeaderImg = gongweiHeaderImg;
    this.gongweiLockContent = gongweiLockContent;
    this.gongweiLockDecOneBox = gongweiLockDecOneBox;
    this.gongweiLockDecOneText = gongweiLockDecOneText;
    this.gongweiLockDecThreeBox = gongweiLockDecThreeBox;
    this.gongweiLockDecThreeText = gongweiLockDecThreeText;
    this.gongweiLockDecTwoBox = gongweiLockDecTwoBox;
    this.gongweiLockDecTwoText = gongweiLockDecTwoText;
    this.gongweiLuopan = gongweiLuopan;
    this.gongweiUnlockContent = gongweiUnlockContent;
    this.scrollView = scrollView;
    this.startPay = startPay;
    this.tuijian = tuijian;
    this.zuozi = zuozi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static FragmentGongweiDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGongweiDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout's own root rather than parent, which is
    // what bind expects to cast.
    View root = inflater.inflate(R.layout.fragment_gongwei_detail, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGongweiDetailBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it identifies the missing child.
    int id;
    // Breaking out of this block skips the constructor and reaches the throw, so a partly filled
    // binding is never returned.
    missingId: {
      // If several ids are missing, the one reported is the first in this sequence, which starts
      // at contentList; with contentTitle and zuozi both absent, the message names contentTitle.
      id = R.id.contentList;
      // The lookup result is cast to the declared type on assignment, so a view whose id matches
      // but whose class differs throws ClassCastException here rather than breaking out.
      RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.contentTitle;
      TextView contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.gognweiLockOne;
      TextView gognweiLockOne = ViewBindings.findChildViewById(rootView, id);
      if (gognweiLockOne == null) {
        break missingId;
      }

      id = R.id.gognweiLockThree;
      TextView gognweiLockThree = ViewBindings.findChildViewById(rootView, id);
      if (gognweiLockThree == null) {
        break missingId;
      }

      id = R.id.gognweiLockTwo;
      TextView gognweiLockTwo = ViewBindings.findChildViewById(rootView, id);
      if (gognweiLockTwo == null) {
        break missingId;
      }

      id = R.id.gongwei;
      RecyclerView gongwei = ViewBindings.findChildViewById(rootView, id);
      if (gongwei == null) {
        break missingId;
      }

      id = R.id.gongweiConfirmDirection;
      TextView gongweiConfirmDirection = ViewBindings.findChildViewById(rootView, id);
      if (gongweiConfirmDirection == null) {
        break missingId;
      }

      id = R.id.gongweiHeaderImg;
      ResizableImageView gongweiHeaderImg = ViewBindings.findChildViewById(rootView, id);
      if (gongweiHeaderImg == null) {
        break missingId;
      }

      id = R.id.gongweiLockContent;
      LinearLayout gongweiLockContent = ViewBindings.findChildViewById(rootView, id);
      if (gongweiLockContent == null) {
        break missingId;
      }

      id = R.id.gongweiLockDecOneBox;
      LinearLayout gongweiLockDecOneBox = ViewBindings.findChildViewById(rootView, id);
      if (gongweiLockDecOneBox == null) {
        break missingId;
      }

      id = R.id.gongweiLockDecOneText;
      TextView gongweiLockDecOneText = ViewBindings.findChildViewById(rootView, id);
      if (gongweiLockDecOneText == null) {
        break missingId;
      }

      id = R.id.gongweiLockDecThreeBox;
      LinearLayout gongweiLockDecThreeBox = ViewBindings.findChildViewById(rootView, id);
      if (gongweiLockDecThreeBox == null) {
        break missingId;
      }

      id = R.id.gongweiLockDecThreeText;
      TextView gongweiLockDecThreeText = ViewBindings.findChildViewById(rootView, id);
      if (gongweiLockDecThreeText == null) {
        break missingId;
      }

      id = R.id.gongweiLockDecTwoBox;
      LinearLayout gongweiLockDecTwoBox = ViewBindings.findChildViewById(rootView, id);
      if (gongweiLockDecTwoBox == null) {
        break missingId;
      }

      id = R.id.gongweiLockDecTwoText;
      TextView gongweiLockDecTwoText = ViewBindings.findChildViewById(rootView, id);
      if (gongweiLockDecTwoText == null) {
        break missingId;
      }

      id = R.id.gongweiLuopan;
      CompassView gongweiLuopan = ViewBindings.findChildViewById(rootView, id);
      if (gongweiLuopan == null) {
        break missingId;
      }

      id = R.id.gongweiUnlockContent;
      LinearLayout gongweiUnlockContent = ViewBindings.findChildViewById(rootView, id);
      if (gongweiUnlockContent == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.startPay;
      ResizableImageView startPay = ViewBindings.findChildViewById(rootView, id);
      if (startPay == null) {
        break missingId;
      }

      id = R.id.tuijian;
      RecyclerView tuijian = ViewBindings.findChildViewById(rootView, id);
      if (tuijian == null) {
        break missingId;
      }

      id = R.id.zuozi;
      LinearLayout zuozi = ViewBindings.findChildViewById(rootView, id);
      if (zuozi == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, or it throws ClassCastException.
      return new FragmentGongweiDetailBinding((LinearLayout) rootView, contentList, contentTitle,
          gognweiLockOne, gognweiLockThree, gognweiLockTwo, gongwei, gongweiConfirmDirection,
          gongweiHeaderImg, gongweiLockContent, gongweiLockDecOneBox, gongweiLockDecOneText,
          gongweiLockDecThreeBox, gongweiLockDecThreeText, gongweiLockDecTwoBox,
          gongweiLockDecTwoText, gongweiLuopan, gongweiUnlockContent, scrollView, startPay, tuijian,
          zuozi);
    }
    // getResourceName yields the package:type/entry name, so the message shows an entry such as
    // gongweiLuopan instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
