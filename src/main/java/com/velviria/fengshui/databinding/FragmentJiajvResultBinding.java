/*
 * Binds the views of the fragment_jiajv_result layout, a LinearLayout root, to eight typed fields.
 * inflate builds the tree and hands its root to bind, which looks up the children in a fixed order
 * and stops at the first missing one with an exception naming its id. Several fields share a type:
 * two NestedScrollViews, three LinearLayouts and two TextViews. Within each of these groups only
 * the id tells the views apart, so no type check would catch a swapped id.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class FragmentJiajvResultBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout; bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shares its type with lockScroll. Only their ids keep them apart.
   */
  @NonNull
  public final NestedScrollView contentParent;

  @NonNull
  public final NestedScrollView lockScroll;

  /**
   * mohuCover, payGroup and startPayVipLayout are all LinearLayouts, matched only by their ids.
   */
  @NonNull
  public final LinearLayout mohuCover;

  @NonNull
  public final LinearLayout payGroup;

  @NonNull
  public final Button startPayButton;

  @NonNull
  public final LinearLayout startPayVipLayout;

  /**
   * nextPager and nextPagerTwo are both TextViews, resolved from the separate ids nextPager and
   * nextPagerTwo.
   */
  @NonNull
  public final TextView nextPager;

  @NonNull
  public final TextView nextPagerTwo;

  /**
   * The argument order must match the call in bind. Same-typed neighbours such as contentParent
   * and lockScroll would otherwise be swapped without a compile error.
   */
  private FragmentJiajvResultBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView contentParent, @NonNull NestedScrollView lockScroll,
      @NonNull LinearLayout mohuCover, @NonNull LinearLayout payGroup,
      @NonNull Button startPayButton, @NonNull LinearLayout startPayVipLayout,
      @NonNull TextView nextPager, @NonNull TextView nextPagerTwo) {
    this.rootView = rootView;
    this.contentParent = contentParent;
    this.lockScroll = lockScroll;
    this.mohuCover = mohuCover;
    this.payGroup = payGroup;
    this.startPayButton = startPayButton;
    this.startPayVipLayout = startPayVipLayout;
    this.nextPager = nextPager;
    this.nextPagerTwo = nextPagerTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJiajvResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJiajvResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so it returns the layout root. The parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_jiajv_result, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJiajvResultBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here, leaving id set to the view that was missing.
    missingId: {
      id = R.id.jiajvContentParent;
      NestedScrollView contentParent = ViewBindings.findChildViewById(rootView, id);
      if (contentParent == null) {
        break missingId;
      }

      id = R.id.jiajvLockScroll;
      NestedScrollView lockScroll = ViewBindings.findChildViewById(rootView, id);
      if (lockScroll == null) {
        break missingId;
      }

      id = R.id.jiajvMohuCover;
      LinearLayout mohuCover = ViewBindings.findChildViewById(rootView, id);
      if (mohuCover == null) {
        break missingId;
      }

      // For example, if jiajvPayGroup is absent, the three earlier views have been found, the four
      // later ones are never checked, and the message names jiajvPayGroup.
      id = R.id.jiajvPayGroup;
      LinearLayout payGroup = ViewBindings.findChildViewById(rootView, id);
      if (payGroup == null) {
        break missingId;
      }

      id = R.id.jiajvStartPay;
      Button startPayButton = ViewBindings.findChildViewById(rootView, id);
      if (startPayButton == null) {
        break missingId;
      }

      id = R.id.jiajvStartPayVip;
      LinearLayout startPayVipLayout = ViewBindings.findChildViewById(rootView, id);
      if (startPayVipLayout == null) {
        break missingId;
      }

      id = R.id.nextPager;
      TextView nextPager = ViewBindings.findChildViewById(rootView, id);
      if (nextPager == null) {
        break missingId;
      }

      id = R.id.nextPagerTwo;
      TextView nextPagerTwo = ViewBindings.findChildViewById(rootView, id);
      if (nextPagerTwo == null) {
        break missingId;
      }

      // Runs only after all eight views are found. A root that is not a LinearLayout then fails
      // with a ClassCastException.
      return new FragmentJiajvResultBinding((LinearLayout) rootView, contentParent, lockScroll,
          mohuCover, payGroup, startPayButton, startPayVipLayout, nextPager, nextPagerTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
