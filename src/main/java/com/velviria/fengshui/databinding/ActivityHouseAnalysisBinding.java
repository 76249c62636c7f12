/*
 * Gives typed access to the house-analysis screen: a PercentFrameLayout root holding three
 * TextViews, two ImageViews, a LinearLayout, a TouchLayout and a ViewStub. inflate loads the
 * layout resource and calls bind, which looks all eight children up by id in declaration order.
 * The first view not found stops the search and is reported by resource name in a
 * NullPointerException.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.view.TouchLayout;
import com.zhy.android.percent.support.PercentFrameLayout;

public final class ActivityHouseAnalysisBinding implements ViewBinding {
  @NonNull
  private final PercentFrameLayout rootLayout;

  @NonNull
  public final TextView fslpHouseAnalysisAlert;

  @NonNull
  public final TouchLayout fslpHouseAnalysisPicTlt;

  @NonNull
  public final ImageView fslpHouseAnalysisSelectIv;

  @NonNull
  public final LinearLayout fslpHouseAnalysisSelectLt;

  @NonNull
  public final TextView fslpHouseAnalysisSelectTv;

  @NonNull
  public final ImageView fslpHouseAnalysisTou1Iv;

  @NonNull
  public final TextView fslpHouseAnalysisTou2Tv;

  /**
   * Holds the ViewStub as found at bind time; a ViewStub replaces itself in the hierarchy when
   * inflated, so this field keeps pointing at the stub rather than the inflated content.
   */
  @NonNull
  public final ViewStub fslpHouseGuideVb;

  /**
   * Private, so every instance comes from bind with all eight views present.
   */
  private ActivityHouseAnalysisBinding(@NonNull PercentFrameLayout rootLayout,
      @NonNull TextView fslpHouseAnalysisAlert,
      @NonNull TouchLayout fslpHouseAnalysisPicTlt,
      @NonNull ImageView fslpHouseAnalysisSelectIv,
      @NonNull LinearLayout fslpHouseAnalysisSelectLt, @NonNull TextView fslpHouseAnalysisSelectTv,
      @NonNull ImageView fslpHouseAnalysisTou1Iv, @NonNull TextView fslpHouseAnalysisTou2Tv,
      @NonNull ViewStub fslpHouseGuideVb) {
    this.rootLayout = rootLayout;
    this.fslpHouseAnalysisAlert = fslpHouseAnalysisAlert;
    this.fslpHouseAnalysisPicTlt = fslpHouseAnalysisPicTlt;
    this.fslpHouseAnalysisSelectIv = fslpHouseAnalysisSelectIv;
    this.fslpHouseAnalysisSelectLt = fslpHouseAnalysisSelectLt;
    this.fslpHouseAnalysisSelectTv = fslpHouseAnalysisSelectTv;
    this.fslpHouseAnalysisTou1Iv = fslpHouseAnalysisTou1Iv;
    this.fslpHouseAnalysisTou2Tv = fslpHouseAnalysisTou2Tv;
    this.fslpHouseGuideVb = fslpHouseGuideVb;
  }

  @Override
  @NonNull
  public PercentFrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityHouseAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHouseAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params; attachToParent true adds the root with addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_house_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHouseAnalysisBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup; a null result breaks here with id naming the missing
    // view, and later views are not searched.
    missingId: {
      id = R.id.fslp_house_analysis_alert;
      TextView fslpHouseAnalysisAlert = ViewBindings.findChildViewById(rootView, id);
      if (fslpHouseAnalysisAlert == null) {
        break missingId;
      }

      id = R.id.fslp_house_analysis_pic_tlt;
      // The generic lookup result is cast to TouchLayout on assignment, so the layout must declare
      // that class under this id.
      TouchLayout fslpHouseAnalysisPicTlt = ViewBindings.findChildViewById(rootView, id);
      if (fslpHouseAnalysisPicTlt == null) {
        break missingId;
      }

      id = R.id.fslp_house_analysis_select_iv;
      ImageView fslpHouseAnalysisSelectIv = ViewBindings.findChildViewById(rootView, id);
      if (fslpHouseAnalysisSelectIv == null) {
        break missingId;
      }

      id = R.id.fslp_house_analysis_select_lt;
      LinearLayout fslpHouseAnalysisSelectLt = ViewBindings.findChildViewById(rootView, id);
      if (fslpHouseAnalysisSelectLt == null) {
        break missingId;
      }

      id = R.id.fslp_house_analysis_select_tv;
      TextView fslpHouseAnalysisSelectTv = ViewBindings.findChildViewById(rootView, id);
      if (fslpHouseAnalysisSelectTv == null) {
        break missingId;
      }

      id = R.id.fslp_house_analysis_tou1_iv;
      ImageView fslpHouseAnalysisTou1Iv = ViewBindings.findChildViewById(rootView, id);
      if (fslpHouseAnalysisTou1Iv == null) {
        break missingId;
      }

      id = R.id.fslp_house_analysis_tou2_tv;
      TextView fslpHouseAnalysisTou2Tv = ViewBindings.findChildViewById(rootView, id);
      if (fslpHouseAnalysisTou2Tv == null) {
        break missingId;
      }

      id = R.id.fslp_house_guide_vb;
      ViewStub fslpHouseGuideVb = ViewBindings.findChildViewById(rootView, id);
      if (fslpHouseGuideVb == null) {
        break missingId;
      }

      // The root must be a PercentFrameLayout, otherwise the cast throws ClassCastException.
      return new ActivityHouseAnalysisBinding((PercentFrameLayout) rootView, fslpHouseAnalysisAlert,
          fslpHouseAnalysisPicTlt, fslpHouseAnalysisSelectIv, fslpHouseAnalysisSelectLt,
          fslpHouseAnalysisSelectTv, fslpHouseAnalysisTou1Iv, fslpHouseAnalysisTou2Tv,
          fslpHouseGuideVb);
    }
    // E.g. if only fslp_house_guide_vb is absent, all seven earlier lookups succeed, id ends as
    // R.id.fslp_house_guide_vb and its resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
