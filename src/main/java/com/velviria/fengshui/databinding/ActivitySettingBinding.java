/*
 * Holds typed references to the views of the activity_setting layout. Both inflate overloads build
 * the view tree, and bind then looks up thirteen child views by id in a fixed order. Once all of
 * them are found, bind passes them with the FrameLayout root to the private constructor, so every
 * public field is final and non-null on any instance that exists. If a view is missing,
 * construction stops with a NullPointerException naming the first id that was not found. getRoot
 * hands back the layout root for the caller to display or attach.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * The top-level view of the layout; it stays private and is reachable only through getRoot, as
   * the ViewBinding interface requires.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout bannerAdView;

  @NonNull
  public final TextView fslpSettingEvaluation;

  @NonNull
  public final LinearLayout fslpSettingNotifyFengshui;

  @NonNull
  public final ImageView fslpSettingNotifyFengshuiSwitch;

  @NonNull
  public final LinearLayout fslpSettingNotifyHoliday;

  @NonNull
  public final ImageView fslpSettingNotifyHolidaySwitch;

  @NonNull
  public final TextView fslpSettingShare;

  @NonNull
  public final LinearLayout fslpSettingToken;

  @NonNull
  public final TextView fslpSettingTokenText;

  @NonNull
  public final EditText testLink;

  @NonNull
  public final Button testLinkButton;

  @NonNull
  public final LinearLayout testLinkView;

  @NonNull
  public final EditText testToken;

  /**
   * Private so that every instance comes through bind, which has already null-checked each
   * argument; the constructor only stores the references.
   */
  private ActivitySettingBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout bannerAdView, @NonNull TextView fslpSettingEvaluation,
      @NonNull LinearLayout fslpSettingNotifyFengshui,
      @NonNull ImageView fslpSettingNotifyFengshuiSwitch,
      @NonNull LinearLayout fslpSettingNotifyHoliday,
      @NonNull ImageView fslpSettingNotifyHolidaySwitch, @NonNull TextView fslpSettingShare,
      @NonNull LinearLayout fslpSettingToken, @NonNull TextView fslpSettingTokenText,
      @NonNull EditText testLink, @NonNull Button testLinkButton, @NonNull LinearLayout testLinkView,
      @NonNull EditText testToken) {
    this.rootView = rootView;
    this.bannerAdView = bannerAdView;
    this.fslpSettingEvaluation = fslpSettingEvaluation;
    this.fslpSettingNotifyFengshui = fslpSettingNotifyFengshui;
    this.fslpSettingNotifyFengshuiSwitch = fslpSettingNotifyFengshuiSwitch;
    this.fslpSettingNotifyHoliday = fslpSettingNotifyHoliday;
    this.fslpSettingNotifyHolidaySwitch = fslpSettingNotifyHolidaySwitch;
    this.fslpSettingShare = fslpSettingShare;
    this.fslpSettingToken = fslpSettingToken;
    this.fslpSettingTokenText = fslpSettingTokenText;
    this.testLink = testLink;
    this.testLinkButton = testLinkButton;
    this.testLinkView = testLinkView;
    this.testToken = testToken;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with no parent and attachToParent false, so the returned
   * root has no parent and gets no layout parameters from one.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater.inflate returns the parent
    // instead of the inflated view, and bind needs the layout's own root. A given parent still
    // supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // Attaching is done by hand after inflation. Passing true therefore needs a non-null parent,
    // since parent.addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches below rootView, so every id here must belong to a
   * descendant, not to the root itself. The cast of the root to FrameLayout happens only after all
   * thirteen lookups pass. A root of another type therefore fails with ClassCastException rather
   * than with the missing-view message.
   */
  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each step assigns id before its lookup, so after a break id still holds the one that was
      // not found. Moving the assignment after the null check would report the previous view's
      // name instead.
      id = R.id.bannerAdView;
      RelativeLayout bannerAdView = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdView == null) {
        break missingId;
      }

      id = R.id.fslp_setting_evaluation;
      TextView fslpSettingEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (fslpSettingEvaluation == null) {
        break missingId;
      }

      id = R.id.fslp_setting_notify_fengshui;
      LinearLayout fslpSettingNotifyFengshui = ViewBindings.findChildViewById(rootView, id);
      if (fslpSettingNotifyFengshui == null) {
        break missingId;
      }

      id = R.id.fslp_setting_notify_fengshui_switch;
      ImageView fslpSettingNotifyFengshuiSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fslpSettingNotifyFengshuiSwitch == null) {
        break missingId;
      }

      id = R.id.fslp_setting_notify_holiday;
      LinearLayout fslpSettingNotifyHoliday = ViewBindings.findChildViewById(rootView, id);
      if (fslpSettingNotifyHoliday == null) {
        break missingId;
      }

      id = R.id.fslp_setting_notify_holiday_switch;
      ImageView fslpSettingNotifyHolidaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (fslpSettingNotifyHolidaySwitch == null) {
        break missingId;
      }

      id = R.id.fslp_setting_share;
      TextView fslpSettingShare = ViewBindings.findChildViewById(rootView, id);
      if (fslpSettingShare == null) {
        break missingId;
      }

      id = R.id.fslp_setting_token;
      LinearLayout fslpSettingToken = ViewBindings.findChildViewById(rootView, id);
      if (fslpSettingToken == null) {
        break missingId;
      }

      id = R.id.fslp_setting_token_text;
      TextView fslpSettingTokenText = ViewBindings.findChildViewById(rootView, id);
      if (fslpSettingTokenText == null) {
        break missingId;
      }

      id = R.id.testLink;
      EditText testLink = ViewBindings.findChildViewById(rootView, id);
      if (testLink == null) {
        break missingId;
      }

      id = R.id.testLinkButton;
      Button testLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (testLinkButton == null) {
        break missingId;
      }

      id = R.id.testLinkView;
      LinearLayout testLinkView = ViewBindings.findChildViewById(rootView, id);
      if (testLinkView == null) {
        break missingId;
      }

      id = R.id.testToken;
      EditText testToken = ViewBindings.findChildViewById(rootView, id);
      if (testToken == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so all constructor arguments are non-null.
      return new ActivitySettingBinding((FrameLayout) rootView, bannerAdView, fslpSettingEvaluation,
          fslpSettingNotifyFengshui, fslpSettingNotifyFengshuiSwitch, fslpSettingNotifyHoliday,
          fslpSettingNotifyHolidaySwitch, fslpSettingShare, fslpSettingToken, fslpSettingTokenText,
          testLink, testLinkButton, testLinkView, testToken);
    }
    // Reached only when a required view was not found; the exception names the resource, for
    // example "com.velviria.fengshui:id/testToken", rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
