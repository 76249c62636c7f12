/*
 * Binds the fragment_home_me layout, a ConstraintLayout root holding a TopBarView, a version
 * TextView, two ImageViews and seven ConstraintLayout children. Either inflate overload inflates
 * the layout and calls bind. bind looks up all eleven children in order and throws with the first
 * missing id's resource name. The private constructor then stores them as final public fields next
 * to the private root.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

import oms.mmc.fastlist.view.TopBarView;

public final class FragmentHomeMeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Seven fields share the ConstraintLayout type with the root, so getRoot and these fields are
   * told apart only by name.
   */
  @NonNull
  public final ConstraintLayout homeMeClLabelAnalysis;

  @NonNull
  public final ConstraintLayout homeMeClLabelRecord;

  @NonNull
  public final ConstraintLayout homeMeClLabelSetting;

  @NonNull
  public final ConstraintLayout homeMeFeedback;

  @NonNull
  public final ConstraintLayout homeMePingJia;

  @NonNull
  public final ImageView homeMeReport;

  @NonNull
  public final ImageView homeMeServices;

  @NonNull
  public final ConstraintLayout homeMeShare;

  @NonNull
  public final TopBarView homeMeTopBar;

  @NonNull
  public final TextView homeMeTvVersion;

  @NonNull
  public final ConstraintLayout homeMeYinsi;

  /**
   * bind passes arguments in this order. Seven share the ConstraintLayout type and two the
   * ImageView type, so a swapped pair would compile but bind the wrong view.
   */
  private FragmentHomeMeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout homeMeClLabelAnalysis, @NonNull ConstraintLayout homeMeClLabelRecord,
      @NonNull ConstraintLayout homeMeClLabelSetting, @NonNull ConstraintLayout homeMeFeedback,
      @NonNull ConstraintLayout homeMePingJia, @NonNull ImageView homeMeReport,
      @NonNull ImageView homeMeServices, @NonNull ConstraintLayout homeMeShare,
      @NonNull TopBarView homeMeTopBar, @NonNull TextView homeMeTvVersion,
      @NonNull ConstraintLayout homeMeYinsi) {
    this.rootView = rootView;
    this.homeMeClLabelAnalysis = homeMeClLabelAnalysis;
    this.homeMeClLabelRecord = homeMeClLabelRecord;
    this.homeMeClLabelSetting = homeMeClLabelSetting;
    this.homeMeFeedback = homeMeFeedback;
    this.homeMePingJia = homeMePingJia;
    this.homeMeReport = homeMeReport;
    this.homeMeServices = homeMeServices;
    this.homeMeShare = homeMeShare;
    this.homeMeTopBar = homeMeTopBar;
    this.homeMeTvVersion = homeMeTvVersion;
    this.homeMeYinsi = homeMeYinsi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static FragmentHomeMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns this layout's root, and parent only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.fragment_home_me, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeMeBinding bind(@NonNull View rootView) {
    // Records the id being looked up so the throw can report exactly which child was absent.
    int id;
    missingId: {
      // Id entries keep mixed casing after the HomeMe_ prefix, such as HomeMe_PingJia and
      // HomeMe_feedback, and they map to fields like homeMePingJia and homeMeFeedback.
      id = R.id.HomeMe_clLabelAnalysis;
      ConstraintLayout homeMeClLabelAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (homeMeClLabelAnalysis == null) {
        break missingId;
      }

      id = R.id.HomeMe_clLabelRecord;
      ConstraintLayout homeMeClLabelRecord = ViewBindings.findChildViewById(rootView, id);
      if (homeMeClLabelRecord == null) {
        break missingId;
      }

      id = R.id.HomeMe_clLabelSetting;
      ConstraintLayout homeMeClLabelSetting = ViewBindings.findChildViewById(rootView, id);
      if (homeMeClLabelSetting == null) {
        break missingId;
      }

      id = R.id.HomeMe_feedback;
      ConstraintLayout homeMeFeedback = ViewBindings.findChildViewById(rootView, id);
      if (homeMeFeedback == null) {
        break missingId;
      }

      id = R.id.HomeMe_PingJia;
      ConstraintLayout homeMePingJia = ViewBindings.findChildViewById(rootView, id);
      if (homeMePingJia == null) {
        break missingId;
      }

      id = R.id.HomeMe_report;
      ImageView homeMeReport = ViewBindings.findChildViewById(rootView, id);
      if (homeMeReport == null) {
        break missingId;
      }

      id = R.id.HomeMe_services;
      ImageView homeMeServices = ViewBindings.findChildViewById(rootView, id);
      if (homeMeServices == null) {
        break missingId;
      }

      id = R.id.HomeMe_share;
      ConstraintLayout homeMeShare = ViewBindings.findChildViewById(rootView, id);
      if (homeMeShare == null) {
        break missingId;
      }

      id = R.id.HomeMe_topBar;
      // The lookup result is cast to TopBarView on assignment, so a view with this id but another
      // class throws ClassCastException instead of taking the missing-id path.
      TopBarView homeMeTopBar = ViewBindings.findChildViewById(rootView, id);
      if (homeMeTopBar == null) {
        break missingId;
      }

      id = R.id.HomeMe_tvVersion;
      TextView homeMeTvVersion = ViewBindings.findChildViewById(rootView, id);
      if (homeMeTvVersion == null) {
        break missingId;
      }

      id = R.id.HomeMe_yinsi;
      ConstraintLayout homeMeYinsi = ViewBindings.findChildViewById(rootView, id);
      if (homeMeYinsi == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout for this cast to succeed, or it throws
      // ClassCastException.
      return new FragmentHomeMeBinding((ConstraintLayout) rootView, homeMeClLabelAnalysis,
          homeMeClLabelRecord, homeMeClLabelSetting, homeMeFeedback, homeMePingJia, homeMeReport,
          homeMeServices, homeMeShare, homeMeTopBar, homeMeTvVersion, homeMeYinsi);
    }
    // The full resource name, for example one ending in id/HomeMe_tvVersion, makes the exception
    // point at the missing layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
