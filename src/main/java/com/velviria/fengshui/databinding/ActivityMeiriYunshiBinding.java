/*
 * Wraps the views of the activity_meiri_yunshi layout so callers reach each one through a typed,
 * final field instead of finding it by id. Both inflate overloads build the view tree and hand it
 * to bind, which looks up every child by id, stops at the first one it cannot find, and builds the
 * object through the private constructor only when all of them are present. The root must be a
 * LinearLayout, and getRoot returns it. Nothing here changes after construction, so a binding
 * reflects exactly the views that existed when bind ran.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.view.HorizontalProgressBarWithNumber;

import oms.mmc.widget.graphics.SimpleAnimView;

public final class ActivityMeiriYunshiBinding implements ViewBinding {
  /**
   * Holds the same object that was passed to bind, narrowed to LinearLayout; it stays private and
   * is reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds the descendant that bind found under the matching id; all are final
   * and are set once in the constructor, so none can be swapped for another view later.
   */
  @NonNull
  public final ImageView banner;

  @NonNull
  public final ConstraintLayout baziCando;

  @NonNull
  public final ImageView baziCandoImage;

  @NonNull
  public final TextView baziCandoLine;

  @NonNull
  public final ImageView baziCannotdoImage;

  @NonNull
  public final TextView baziCannotdoLine;

  @NonNull
  public final TextView baziDay;

  @NonNull
  public final TextView baziJi;

  @NonNull
  public final ConstraintLayout baziJiParent;

  @NonNull
  public final ImageView baziJianyiCircle;

  @NonNull
  public final TextView baziMonth;

  @NonNull
  public final TextView baziNongli;

  @NonNull
  public final LinearLayout baziProgress;

  @NonNull
  public final ConstraintLayout baziScore;

  @NonNull
  public final TextView baziScoreDetail;

  @NonNull
  public final TextView baziScoreTitle;

  @NonNull
  public final TextView baziSendtoHuangli;

  @NonNull
  public final TextView baziTodayAdvise;

  @NonNull
  public final TextView baziWeek;

  @NonNull
  public final TextView baziYi;

  @NonNull
  public final TextView baziYunchengTitle;

  @NonNull
  public final ImageView baziYunshiCircle;

  @NonNull
  public final ImageView baziYunshiFlowerimage;

  @NonNull
  public final TextView baziYunshiTitle;

  @NonNull
  public final TextView business;

  @NonNull
  public final TextView caifu;

  /**
   * These progress bars and the chart below are typed as their own widget classes, so the layout
   * element with each id must be that class or a subclass, or bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final HorizontalProgressBarWithNumber lingjiYunshiAiqingProgress;

  @NonNull
  public final HorizontalProgressBarWithNumber lingjiYunshiCaifuProgress;

  /**
   * The radio group and the four radio buttons below are looked up separately by their own ids;
   * bind does not reach the buttons through the group.
   */
  @NonNull
  public final RadioGroup lingjiYunshiChartSubject;

  @NonNull
  public final HorizontalProgressBarWithNumber lingjiYunshiShiyeProgress;

  @NonNull
  public final RadioButton lingjiYunshiSubject1;

  @NonNull
  public final RadioButton lingjiYunshiSubject2;

  @NonNull
  public final RadioButton lingjiYunshiSubject3;

  @NonNull
  public final RadioButton lingjiYunshiSubject4;

  @NonNull
  public final SimpleAnimView lingjiYunshiuChart;

  @NonNull
  public final TextView love;

  @NonNull
  public final ImageView meiriGenderImg;

  @NonNull
  public final TextView meiriUserBirthday;

  @NonNull
  public final ImageView meiriUserImg;

  @NonNull
  public final Button meiriUserManager;

  @NonNull
  public final TextView meiriUserName;

  /**
   * Found as a descendant of the root, so it is a different object from rootView; scrolling code
   * must use this field, not getRoot.
   */
  @NonNull
  public final NestedScrollView rootScroll;

  @NonNull
  public final TextView tvDuanpin;

  @NonNull
  public final LinearLayout weekYunshi;

  @NonNull
  public final RecyclerView yqwList;

  /**
   * Arguments are stored positionally, and many share the type TextView or ImageView, so swapping
   * two of them in bind's call would still compile but would silently bind the wrong views.
   */
  private ActivityMeiriYunshiBinding(@NonNull LinearLayout rootView, @NonNull ImageView banner,
      @NonNull ConstraintLayout baziCando, @NonNull ImageView baziCandoImage,
      @NonNull TextView baziCandoLine, @NonNull ImageView baziCannotdoImage,
      @NonNull TextView baziCannotdoLine, @NonNull TextView baziDay, @NonNull TextView baziJi,
      @NonNull ConstraintLayout baziJiParent, @NonNull ImageView baziJianyiCircle,
      @NonNull TextView baziMonth, @NonNull TextView baziNongli, @NonNull LinearLayout baziProgress,
      @NonNull ConstraintLayout baziScore, @NonNull TextView baziScoreDetail,
      @NonNull TextView baziScoreTitle, @NonNull TextView baziSendtoHuangli,
      @NonNull TextView baziTodayAdvise, @NonNull TextView baziWeek, @NonNull TextView baziYi,
      @NonNull TextView baziYunchengTitle, @NonNull ImageView baziYunshiCircle,
      @NonNull ImageView baziYunshiFlowerimage, @NonNull TextView baziYunshiTitle,
      @NonNull TextView business, @NonNull TextView caifu,
      @NonNull HorizontalProgressBarWithNumber lingjiYunshiAiqingProgress,
      @NonNull HorizontalProgressBarWithNumber lingjiYunshiCaifuProgress,
      @NonNull RadioGroup lingjiYunshiChartSubject,
      @NonNull HorizontalProgressBarWithNumber lingjiYunshiShiyeProgress,
      @NonNull RadioButton lingjiYunshiSubject1, @NonNull RadioButton lingjiYunshiSubject2,
      @NonNull RadioButton lingjiYunshiSubject3, @NonNull RadioButton lingjiYunshiSubject4,
      @NonNull SimpleAnimView lingjiYunshiuChart, @NonNull TextView love,
      @NonNull ImageView meiriGenderImg, @NonNull TextView meiriUserBirthday,
      @NonNull ImageView meiriUserImg, @NonNull Button meiriUserManager,
      @NonNull TextView meiriUserName, @NonNull NestedScrollView rootScroll,
      @NonNull TextView tvDuanpin, @NonNull LinearLayout weekYunshi,
      @NonNull RecyclerView yqwList) {
    // Plain assignments with no checks; bind has already rejected every null before this
    // constructor can run.
    this.rootView = rootView;
    this.banner = banner;
    this.baziCando = baziCando;
    this.baziCandoImage = baziCandoImage;
    this.baziCandoLine = baziCandoLine;
    this.baziCannotdoImage = baziCannotdoImage;
    this.baziCannotdoLine = baziCannotdoLine;
    this.baziDay = baziDay;
    this.baziJi = baziJi;
    this.baziJiParent = baziJiParent;
    this.baziJianyiCircle = baziJianyiCircle;
    this.baziMonth = baziMonth;
    this.baziNongli = baziNongli;
    this.baziProgress = baziProgress;
    this.baziScore = baziScore;
    this.baziScoreDetail = baziScoreDetail;
    this.baziScoreTitle = baziScoreTitle;
    this.baziSendtoHuangli = baziSendtoHuangli;
    this.baziTodayAdvise = baziTodayAdvise;
    this.baziWeek = baziWeek;
    this.baziYi = baziYi;
    this.baziYunchengTitle = baziYunchengTitle;
    this.baziYunshiCircle = baziYunshiCircle;
    this.baziYunshiFlowerimage = baziYunshiFlowerimage;
    this.baziYunshiTitle = baziYunshiTitle;
    this.business = business;
    this.caifu = caifu;
    this.lingjiYunshiAiqingProgress = lingjiYunshiAiqingProgress;
    this.lingjiYunshiCaifuProgress = lingjiYunshiCaifuProgress;
    this.lingjiYunshiChartSubject = lingjiYunshiChartSubject;
    this.lingjiYunshiShiyeProgress = lingjiYunshiShiyeProgress;
    this.lingjiYunshiSubject1 = lingjiYunshiSubject1;
    this.lingjiYunshiSubject2 = lingjiYunshiSubject2;
    this.lingjiYunshiSubject3 = lingjiYunshiSubject3;
    this.lingjiYunshiSubject4 = lingjiYunshiSubject4;
    this.lingjiYunshiuChart = lingjiYunshiuChart;
    this.love = love;
    this.meiriGenderImg = meiriGenderImg;
    this.meiriUserBirthday = meiriUserBirthday;
    this.meiriUserImg = meiriUserImg;
    this.meiriUserManager = meiriUserManager;
    this.meiriUserName = meiriUserName;
    this.rootScroll = rootScroll;
    this.tvDuanpin = tvDuanpin;
    this.weekYunshi = weekYunshi;
    this.yqwList = yqwList;
  }

  /**
   * Returns the outer LinearLayout itself, which is what callers add to a window or parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout parameters from any parent and
   * stays detached.
   */
  @NonNull
  public static ActivityMeiriYunshiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityMeiriYunshiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here; a non-null parent is used only to build suitable layout
    // parameters for the root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_meiri_yunshi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the root is already inside parent when
    // the exception is thrown.
    return bind(root);
  }

  /**
   * Fails on the first required view it cannot find and returns a binding only when all 45 lookups
   * succeed; the passed view must also be a LinearLayout.
   */
  @NonNull
  public static ActivityMeiriYunshiBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported after the block.
    int id;
    // A break jumps straight to the code after this block; the success path returns from inside
    // it, so the lines after the block run only when a lookup came back null.
    missingId: {
      id = R.id.banner;
      // findChildViewById searches below rootView, not rootView itself, and its result is cast to
      // the local variable's type, so a view of the wrong class fails here instead of returning
      // null.
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bazi_cando;
      ConstraintLayout baziCando = ViewBindings.findChildViewById(rootView, id);
      if (baziCando == null) {
        break missingId;
      }

      id = R.id.bazi_cando_image;
      ImageView baziCandoImage = ViewBindings.findChildViewById(rootView, id);
      if (baziCandoImage == null) {
        break missingId;
      }

      id = R.id.bazi_cando_line;
      TextView baziCandoLine = ViewBindings.findChildViewById(rootView, id);
      if (baziCandoLine == null) {
        break missingId;
      }

      id = R.id.bazi_cannotdo_image;
      ImageView baziCannotdoImage = ViewBindings.findChildViewById(rootView, id);
      if (baziCannotdoImage == null) {
        break missingId;
      }

      id = R.id.bazi_cannotdo_line;
      TextView baziCannotdoLine = ViewBindings.findChildViewById(rootView, id);
      if (baziCannotdoLine == null) {
        break missingId;
      }

      // Example: if the layout lacks bazi_day, the six earlier lookups succeed, id holds
      // R.id.bazi_day when the break fires, and the exception names that resource.
      id = R.id.bazi_day;
      TextView baziDay = ViewBindings.findChildViewById(rootView, id);
      if (baziDay == null) {
        break missingId;
      }

      id = R.id.bazi_ji;
      TextView baziJi = ViewBindings.findChildViewById(rootView, id);
      if (baziJi == null) {
        break missingId;
      }

      id = R.id.bazi_ji_parent;
      ConstraintLayout baziJiParent = ViewBindings.findChildViewById(rootView, id);
      if (baziJiParent == null) {
        break missingId;
      }

      id = R.id.bazi_jianyi_circle;
      ImageView baziJianyiCircle = ViewBindings.findChildViewById(rootView, id);
      if (baziJianyiCircle == null) {
        break missingId;
      }

      id = R.id.bazi_month;
      TextView baziMonth = ViewBindings.findChildViewById(rootView, id);
      if (baziMonth == null) {
        break missingId;
      }

      id = R.id.bazi_nongli;
      TextView baziNongli = ViewBindings.findChildViewById(rootView, id);
      if (baziNongli == null) {
        break missingId;
      }

      id = R.id.bazi_progress;
      LinearLayout baziProgress = ViewBindings.findChildViewById(rootView, id);
      if (baziProgress == null) {
        break missingId;
      }

      id = R.id.bazi_score;
      ConstraintLayout baziScore = ViewBindings.findChildViewById(rootView, id);
      if (baziScore == null) {
        break missingId;
      }

      id = R.id.bazi_score_detail;
      TextView baziScoreDetail = ViewBindings.findChildViewById(rootView, id);
      if (baziScoreDetail == null) {
        break missingId;
      }

      id = R.id.bazi_score_title;
      TextView baziScoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (baziScoreTitle == null) {
        break missingId;
      }

      id = R.id.bazi_sendto_huangli;
      TextView baziSendtoHuangli = ViewBindings.findChildViewById(rootView, id);
      if (baziSendtoHuangli == null) {
        break missingId;
      }

      id = R.id.bazi_today_advise;
      TextView baziTodayAdvise = ViewBindings.findChildViewById(rootView, id);
      if (baziTodayAdvise == null) {
        break missingId;
      }

      id = R.id.bazi_week;
      TextView baziWeek = ViewBindings.findChildViewById(rootView, id);
      if (baziWeek == null) {
        break missingId;
      }

      id = R.id.bazi_yi;
      TextView baziYi = ViewBindings.findChildViewById(rootView, id);
      if (baziYi == null) {
        break missingId;
      }

      id = R.id.bazi_yuncheng_title;
      TextView baziYunchengTitle = ViewBindings.findChildViewById(rootView, id);
      if (baziYunchengTitle == null) {
        break missingId;
      }

      id = R.id.bazi_yunshi_circle;
      ImageView baziYunshiCircle = ViewBindings.findChildViewById(rootView, id);
      if (baziYunshiCircle == null) {
        break missingId;
      }

      id = R.id.bazi_yunshi_flowerimage;
      ImageView baziYunshiFlowerimage = ViewBindings.findChildViewById(rootView, id);
      if (baziYunshiFlowerimage == null) {
        break missingId;
      }

      id = R.id.bazi_yunshi_title;
      TextView baziYunshiTitle = ViewBindings.findChildViewById(rootView, id);
      if (baziYunshiTitle == null) {
        break missingId;
      }

      id = R.id.business;
      TextView business = ViewBindings.findChildViewById(rootView, id);
      if (business == null) {
        break missingId;
      }

      id = R.id.caifu;
      TextView caifu = ViewBindings.findChildViewById(rootView, id);
      if (caifu == null) {
        break missingId;
      }

      id = R.id.lingji_yunshi_aiqing_progress;
      HorizontalProgressBarWithNumber lingjiYunshiAiqingProgress = ViewBindings.findChildViewById(rootView, id);
      if (lingjiYunshiAiqingProgress == null) {
        break missingId;
      }

      id = R.id.lingji_yunshi_caifu_progress;
      HorizontalProgressBarWithNumber lingjiYunshiCaifuProgress = ViewBindings.findChildViewById(rootView, id);
      if (lingjiYunshiCaifuProgress == null) {
        break missingId;
      }

      id = R.id.lingji_yunshi_chart_subject;
      RadioGroup lingjiYunshiChartSubject = ViewBindings.findChildViewById(rootView, id);
      if (lingjiYunshiChartSubject == null) {
        break missingId;
      }

      id = R.id.lingji_yunshi_shiye_progress;
      HorizontalProgressBarWithNumber lingjiYunshiShiyeProgress = ViewBindings.findChildViewById(rootView, id);
      if (lingjiYunshiShiyeProgress == null) {
        break missingId;
      }

      // Four separate lookups; removing any one of these buttons from the layout makes bind fail,
      // even if the radio group is still present.
      id = R.id.lingji_yunshi_subject1;
      RadioButton lingjiYunshiSubject1 = ViewBindings.findChildViewById(rootView, id);
      if (lingjiYunshiSubject1 == null) {
        break missingId;
      }

      id = R.id.lingji_yunshi_subject2;
      RadioButton lingjiYunshiSubject2 = ViewBindings.findChildViewById(rootView, id);
      if (lingjiYunshiSubject2 == null) {
        break missingId;
      }

      id = R.id.lingji_yunshi_subject3;
      RadioButton lingjiYunshiSubject3 = ViewBindings.findChildViewById(rootView, id);
      if (lingjiYunshiSubject3 == null) {
        break missingId;
      }

      id = R.id.lingji_yunshi_subject4;
      RadioButton lingjiYunshiSubject4 = ViewBindings.findChildViewById(rootView, id);
      if (lingjiYunshiSubject4 == null) {
        break missingId;
      }

      id = R.id.lingji_yunshiu_chart;
      SimpleAnimView lingjiYunshiuChart = ViewBindings.findChildViewById(rootView, id);
      if (lingjiYunshiuChart == null) {
        break missingId;
      }

      id = R.id.love;
      TextView love = ViewBindings.findChildViewById(rootView, id);
      if (love == null) {
        break missingId;
      }

      id = R.id.meiriGenderImg;
      ImageView meiriGenderImg = ViewBindings.findChildViewById(rootView, id);
      if (meiriGenderImg == null) {
        break missingId;
      }

      id = R.id.meiriUserBirthday;
      TextView meiriUserBirthday = ViewBindings.findChildViewById(rootView, id);
      if (meiriUserBirthday == null) {
        break missingId;
      }

      id = R.id.meiriUserImg;
      ImageView meiriUserImg = ViewBindings.findChildViewById(rootView, id);
      if (meiriUserImg == null) {
        break missingId;
      }

      id = R.id.meiriUserManager;
      Button meiriUserManager = ViewBindings.findChildViewById(rootView, id);
      if (meiriUserManager == null) {
        break missingId;
      }

      id = R.id.meiriUserName;
      TextView meiriUserName = ViewBindings.findChildViewById(rootView, id);
      if (meiriUserName == null) {
        break missingId;
      }

      // The root itself is not a candidate here, so root_scroll has to be a descendant of the
      // LinearLayout root.
      id = R.id.root_scroll;
      NestedScrollView rootScroll = ViewBindings.findChildViewById(rootView, id);
      if (rootScroll == null) {
        break missingId;
      }

      id = R.id.tv_duanpin;
      TextView tvDuanpin = ViewBindings.findChildViewById(rootView, id);
      if (tvDuanpin == null) {
        break missingId;
      }

      id = R.id.weekYunshi;
      LinearLayout weekYunshi = ViewBindings.findChildViewById(rootView, id);
      if (weekYunshi == null) {
        break missingId;
      }

      // Last lookup; the order of these steps decides which missing view is reported when several
      // are absent.
      id = R.id.yqwList;
      RecyclerView yqwList = ViewBindings.findChildViewById(rootView, id);
      if (yqwList == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after every lookup has succeeded, so a root of
      // another type fails with a ClassCastException here rather than with a missing-view message.
      return new ActivityMeiriYunshiBinding((LinearLayout) rootView, banner, baziCando,
          baziCandoImage, baziCandoLine, baziCannotdoImage, baziCannotdoLine, baziDay, baziJi,
          baziJiParent, baziJianyiCircle, baziMonth, baziNongli, baziProgress, baziScore,
          baziScoreDetail, baziScoreTitle, baziSendtoHuangli, baziTodayAdvise, baziWeek, baziYi,
          baziYunchengTitle, baziYunshiCircle, baziYunshiFlowerimage, baziYunshiTitle, business,
          caifu, lingjiYunshiAiqingProgress, lingjiYunshiCaifuProgress, lingjiYunshiChartSubject,
          lingjiYunshiShiyeProgress, lingjiYunshiSubject1, lingjiYunshiSubject2, lingjiYunshiSubject3,
          lingjiYunshiSubject4, lingjiYunshiuChart, love, meiriGenderImg, meiriUserBirthday,
          meiriUserImg, meiriUserManager, meiriUserName, rootScroll, tvDuanpin, weekYunshi,
          yqwList);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException whose message carries the resource name,
    // not as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
