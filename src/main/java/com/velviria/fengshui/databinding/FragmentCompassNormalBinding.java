/*
 * Holds typed references to the views of the fragment_compass_normal layout so callers can reach
 * its compass view, banner container, labels and background image without repeated lookups. Both
 * inflate overloads inflate the layout and pass the root to bind. bind checks thirteen child ids
 * in a fixed order and builds the instance only when all are found; otherwise it throws at the
 * first absent id. After construction every view reference is a final field that is never
 * reassigned.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.view.CompassView;

public final class FragmentCompassNormalBinding implements ViewBinding {
  /**
   * The inflated root is private and reachable only through getRoot, while the child views are
   * public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout compassBannerAd;

  @NonNull
  public final View compassCompassHelper;

  @NonNull
  public final CompassView compassCompassView;

  @NonNull
  public final ImageView compassIvLock;

  @NonNull
  public final TextView compassTvChange;

  @NonNull
  public final TextView compassTvConfirm;

  @NonNull
  public final TextView compassTvDirection;

  @NonNull
  public final TextView compassTvExitFullScreen;

  @NonNull
  public final TextView compassTvLocation;

  @NonNull
  public final AppCompatImageView compassViewBg;

  @NonNull
  public final TextView moreTvTools;

  @NonNull
  public final TextView tuijianTvCalravio;

  @NonNull
  public final TextView backgroundTvChange;

  /**
   * Parameter order differs from field order, because backgroundTvChange comes second here but is
   * assigned last. bind passes arguments in this parameter order, and eight of them are TextViews,
   * so swapping two would compile and silently bind the wrong label.
   */
  private FragmentCompassNormalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView backgroundTvChange, @NonNull RelativeLayout compassBannerAd,
      @NonNull View compassCompassHelper, @NonNull CompassView compassCompassView,
      @NonNull ImageView compassIvLock, @NonNull TextView compassTvChange,
      @NonNull TextView compassTvConfirm, @NonNull TextView compassTvDirection,
      @NonNull TextView compassTvExitFullScreen, @NonNull TextView compassTvLocation,
      @NonNull AppCompatImageView compassViewBg, @NonNull TextView moreTvTools,
      @NonNull TextView tuijianTvCalravio) {
    this.rootView = rootView;
    this.compassBannerAd = compassBannerAd;
    this.compassCompassHelper = compassCompassHelper;
    this.compassCompassView = compassCompassView;
    this.compassIvLock = compassIvLock;
    this.compassTvChange = compassTvChange;
    this.compassTvConfirm = compassTvConfirm;
    this.compassTvDirection = compassTvDirection;
    this.compassTvExitFullScreen = compassTvExitFullScreen;
    this.compassTvLocation = compassTvLocation;
    this.compassViewBg = compassViewBg;
    this.moreTvTools = moreTvTools;
    this.tuijianTvCalravio = tuijianTvCalravio;
    this.backgroundTvChange = backgroundTvChange;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static FragmentCompassNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no container-specific layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompassNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params suited to the parent
    // without adding the view. Attachment is done below, so bind always receives the layout's own
    // root and not the parent.
    View root = inflater.inflate(R.layout.fragment_compass_normal, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompassNormalBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the child that was not
    // found.
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the throw.
    // Reaching the return means every lookup succeeded.
    missingId: {
      // Lookups run in this fixed order, and only the first missing one is reported; with both
      // Compass_ivLock and More_tvTools absent, the message names Compass_ivLock.
      id = R.id.Background_tvChange;
      TextView backgroundTvChange = ViewBindings.findChildViewById(rootView, id);
      if (backgroundTvChange == null) {
        break missingId;
      }

      id = R.id.Compass_bannerAd;
      RelativeLayout compassBannerAd = ViewBindings.findChildViewById(rootView, id);
      if (compassBannerAd == null) {
        break missingId;
      }

      id = R.id.Compass_compassHelper;
      View compassCompassHelper = ViewBindings.findChildViewById(rootView, id);
      if (compassCompassHelper == null) {
        break missingId;
      }

      id = R.id.Compass_compassView;
      CompassView compassCompassView = ViewBindings.findChildViewById(rootView, id);
      if (compassCompassView == null) {
        break missingId;
      }

      id = R.id.Compass_ivLock;
      ImageView compassIvLock = ViewBindings.findChildViewById(rootView, id);
      if (compassIvLock == null) {
        break missingId;
      }

      id = R.id.Compass_tvChange;
      TextView compassTvChange = ViewBindings.findChildViewById(rootView, id);
      if (compassTvChange == null) {
        break missingId;
      }

      id = R.id.Compass_tvConfirm;
      TextView compassTvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (compassTvConfirm == null) {
        break missingId;
      }

      id = R.id.Compass_tvDirection;
      TextView compassTvDirection = ViewBindings.findChildViewById(rootView, id);
      if (compassTvDirection == null) {
        break missingId;
      }

      id = R.id.Compass_tvExitFullScreen;
      TextView compassTvExitFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (compassTvExitFullScreen == null) {
        break missingId;
      }

      id = R.id.Compass_tvLocation;
      TextView compassTvLocation = ViewBindings.findChildViewById(rootView, id);
      if (compassTvLocation == null) {
        break missingId;
      }

      id = R.id.Compass_View_Bg;
      AppCompatImageView compassViewBg = ViewBindings.findChildViewById(rootView, id);
      if (compassViewBg == null) {
        break missingId;
      }

      id = R.id.More_tvTools;
      TextView moreTvTools = ViewBindings.findChildViewById(rootView, id);
      if (moreTvTools == null) {
        break missingId;
      }

      id = R.id.Tuijian_tvCalravio;
      TextView tuijianTvCalravio = ViewBindings.findChildViewById(rootView, id);
      if (tuijianTvCalravio == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new FragmentCompassNormalBinding((ConstraintLayout) rootView, backgroundTvChange,
          compassBannerAd, compassCompassHelper, compassCompassView, compassIvLock, compassTvChange,
          compassTvConfirm, compassTvDirection, compassTvExitFullScreen, compassTvLocation,
          compassViewBg, moreTvTools, tuijianTvCalravio);
    }
    // getResourceName returns the package:type/entry form, so the message shows an entry such as
    // Compass_tvLocation instead of the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
