/*
 * Binds the fragment_compass_shijing layout, a ConstraintLayout root with a banner container, an
 * intro image, two tip texts, a top title and a confirm label. Either inflate overload, or a
 * direct call with an existing root, ends in bind. bind checks six child ids in order and throws
 * on the first one absent. The private constructor only stores what bind found, so every public
 * field is non-null once an instance exists.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class FragmentCompassShijingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout compassBannerAd;

  @NonNull
  public final ImageView compassIvShiJingIntroduce;

  @NonNull
  public final TextView compassShiJingTvIntroduceTipContent;

  @NonNull
  public final TextView compassShiJingTvIntroduceTipTitle;

  @NonNull
  public final TextView compassShiJingTvTopTitle;

  @NonNull
  public final TextView compassTvConfirm;

  /**
   * bind passes arguments in exactly this order, and four of them are TextViews, so a swapped pair
   * would compile but bind the wrong text.
   */
  private FragmentCompassShijingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout compassBannerAd, @NonNull ImageView compassIvShiJingIntroduce,
      @NonNull TextView compassShiJingTvIntroduceTipContent,
      @NonNull TextView compassShiJingTvIntroduceTipTitle,
      @NonNull TextView compassShiJingTvTopTitle, @NonNull TextView compassTvConfirm) {
    this.rootView = rootView;
    this.compassBannerAd = compassBannerAd;
    this.compassIvShiJingIntroduce = compassIvShiJingIntroduce;
    this.compassShiJingTvIntroduceTipContent = compassShiJingTvIntroduceTipContent;
    this.compassShiJingTvIntroduceTipTitle = compassShiJingTvIntroduceTipTitle;
    this.compassShiJingTvTopTitle = compassShiJingTvTopTitle;
    this.compassTvConfirm = compassTvConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static FragmentCompassShijingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompassShijingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attach stays false so that bind receives this
    // layout's root, which it then casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_compass_shijing, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompassShijingBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so that the throw below can name the one that failed.
    int id;
    missingId: {
      // Compass_bannerAd and Compass_tvConfirm are the same id names the normal compass binding
      // uses. Lookup is confined to this root, so each layout binds its own instances.
      id = R.id.Compass_bannerAd;
      // The generic lookup is cast to the declared type on assignment, so a view with the right id
      // but another class throws ClassCastException instead of taking the missing-id path.
      RelativeLayout compassBannerAd = ViewBindings.findChildViewById(rootView, id);
      if (compassBannerAd == null) {
        break missingId;
      }

      id = R.id.Compass_ivShiJingIntroduce;
      ImageView compassIvShiJingIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (compassIvShiJingIntroduce == null) {
        break missingId;
      }

      id = R.id.CompassShiJing_tvIntroduceTipContent;
      TextView compassShiJingTvIntroduceTipContent = ViewBindings.findChildViewById(rootView, id);
      if (compassShiJingTvIntroduceTipContent == null) {
        break missingId;
      }

      id = R.id.CompassShiJing_tvIntroduceTipTitle;
      TextView compassShiJingTvIntroduceTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (compassShiJingTvIntroduceTipTitle == null) {
        break missingId;
      }

      id = R.id.CompassShiJing_tvTopTitle;
      TextView compassShiJingTvTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (compassShiJingTvTopTitle == null) {
        break missingId;
      }

      id = R.id.Compass_tvConfirm;
      TextView compassTvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (compassTvConfirm == null) {
        break missingId;
      }

      return new FragmentCompassShijingBinding((ConstraintLayout) rootView, compassBannerAd,
          compassIvShiJingIntroduce, compassShiJingTvIntroduceTipContent,
          compassShiJingTvIntroduceTipTitle, compassShiJingTvTopTitle, compassTvConfirm);
    }
    // The resource name of the failed id, for example one ending in id/CompassShiJing_tvTopTitle,
    // points straight at the layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
