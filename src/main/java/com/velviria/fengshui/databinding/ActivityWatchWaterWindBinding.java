/*
 * Binds the activity_watch_water_wind layout under a ConstraintLayout root. bind looks up nine
 * children by id in a fixed order: a plain View, a RecyclerView, a Spinner, a CompassView from
 * this app's view package, three TextViews, a Button and a LinearLayout. It then builds the
 * holder. Every public field is final and non-null on any built instance. The first id not found
 * stops binding with a NullPointerException naming it.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.view.CompassView;

public final class ActivityWatchWaterWindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class under this id passes the lookup without a cast failure.
   */
  @NonNull
  public final View XuanKongCompassHelper;

  @NonNull
  public final RecyclerView fslpChooseItemList;

  @NonNull
  public final Spinner fslpChooseShowType;

  /**
   * CompassView is a custom class in this app; a different view type under this id raises
   * ClassCastException in bind.
   */
  @NonNull
  public final CompassView fslpCompassImg;

  @NonNull
  public final TextView fslpWaterWindDreass;

  @NonNull
  public final TextView fslpWaterWindPosition;

  @NonNull
  public final Button xuankongQipan;

  @NonNull
  public final LinearLayout xuankongQipanBtnGroup;

  @NonNull
  public final TextView xuankongTeach;

  private ActivityWatchWaterWindBinding(@NonNull ConstraintLayout rootView,
      @NonNull View XuanKongCompassHelper, @NonNull RecyclerView fslpChooseItemList,
      @NonNull Spinner fslpChooseShowType, @NonNull CompassView fslpCompassImg,
      @NonNull TextView fslpWaterWindDreass, @NonNull TextView fslpWaterWindPosition,
      @NonNull Button xuankongQipan, @NonNull LinearLayout xuankongQipanBtnGroup,
      @NonNull TextView xuankongTeach) {
    this.rootView = rootView;
    this.XuanKongCompassHelper = XuanKongCompassHelper;
    this.fslpChooseItemList = fslpChooseItemList;
    this.fslpChooseShowType = fslpChooseShowType;
    this.fslpCompassImg = fslpCompassImg;
    this.fslpWaterWindDreass = fslpWaterWindDreass;
    this.fslpWaterWindPosition = fslpWaterWindPosition;
    this.xuankongQipan = xuankongQipan;
    this.xuankongQipanBtnGroup = xuankongQipanBtnGroup;
    this.xuankongTeach = xuankongTeach;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWatchWaterWindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWatchWaterWindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, comes back for bind. A supplied
    // parent still sets the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_watch_water_wind, parent, false);
    // A true flag calls addView on the parent directly, so a parent must be supplied whenever
    // attaching is asked for.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first miss. The root cast to ConstraintLayout comes
   * only after all nine succeed.
   */
  @NonNull
  public static ActivityWatchWaterWindBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is updated before each lookup so that a break leaves it pointing at the missing view.
      id = R.id.XuanKong_compassHelper;
      View XuanKongCompassHelper = ViewBindings.findChildViewById(rootView, id);
      if (XuanKongCompassHelper == null) {
        break missingId;
      }

      id = R.id.fslp_choose_item_list;
      RecyclerView fslpChooseItemList = ViewBindings.findChildViewById(rootView, id);
      if (fslpChooseItemList == null) {
        break missingId;
      }

      id = R.id.fslp_choose_show_type;
      Spinner fslpChooseShowType = ViewBindings.findChildViewById(rootView, id);
      if (fslpChooseShowType == null) {
        break missingId;
      }

      id = R.id.fslp_compass_img;
      CompassView fslpCompassImg = ViewBindings.findChildViewById(rootView, id);
      if (fslpCompassImg == null) {
        break missingId;
      }

      id = R.id.fslp_water_wind_dreass;
      TextView fslpWaterWindDreass = ViewBindings.findChildViewById(rootView, id);
      if (fslpWaterWindDreass == null) {
        break missingId;
      }

      id = R.id.fslp_water_wind_position;
      TextView fslpWaterWindPosition = ViewBindings.findChildViewById(rootView, id);
      if (fslpWaterWindPosition == null) {
        break missingId;
      }

      id = R.id.xuankong_qipan;
      Button xuankongQipan = ViewBindings.findChildViewById(rootView, id);
      if (xuankongQipan == null) {
        break missingId;
      }

      id = R.id.xuankong_qipan_btn_group;
      LinearLayout xuankongQipanBtnGroup = ViewBindings.findChildViewById(rootView, id);
      if (xuankongQipanBtnGroup == null) {
        break missingId;
      }

      id = R.id.xuankong_teach;
      TextView xuankongTeach = ViewBindings.findChildViewById(rootView, id);
      if (xuankongTeach == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; all constructor arguments are therefore
      // non-null.
      return new ActivityWatchWaterWindBinding((ConstraintLayout) rootView,
          XuanKongCompassHelper, fslpChooseItemList, fslpChooseShowType, fslpCompassImg,
          fslpWaterWindDreass, fslpWaterWindPosition, xuankongQipan, xuankongQipanBtnGroup,
          xuankongTeach);
    }
    // Only reached after a break; getResourceName gives the readable package:type/entry form of
    // the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
