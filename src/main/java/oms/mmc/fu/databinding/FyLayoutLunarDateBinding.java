/*
 * Binds a LinearLayout-rooted layout holding five WheelView pickers, exposed as day, hour, month,
 * type and year. Views come from inflate, which calls bind, or from passing an inflated view to
 * bind directly. bind looks up each picker by ID and returns a binding only if all five exist.
 * Otherwise it throws a NullPointerException naming the first ID not found. The private
 * constructor keeps every field non-null.
 */
package oms.mmc.fu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fu.R;
import oms.mmc.widget.WheelView;

public final class FyLayoutLunarDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WheelView day;

  @NonNull
  public final WheelView hour;

  @NonNull
  public final WheelView month;

  @NonNull
  public final WheelView type;

  @NonNull
  public final WheelView year;

  /**
   * The constructor is private, so instances come only from bind, after all five lookups succeed.
   */
  private FyLayoutLunarDateBinding(@NonNull LinearLayout rootView, @NonNull WheelView day,
      @NonNull WheelView hour, @NonNull WheelView month, @NonNull WheelView type,
      @NonNull WheelView year) {
    this.rootView = rootView;
    this.day = day;
    this.hour = hour;
    this.month = month;
    this.type = type;
    this.year = year;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FyLayoutLunarDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FyLayoutLunarDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind needs. The parent
    // still shapes its layout params.
    View root = inflater.inflate(R.layout.fy_layout_lunar_date, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FyLayoutLunarDateBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order day, hour, month, type, year, and a failure stops the search. For
    // example, if both lunar_date_month and lunar_date_year are missing, only lunar_date_month is
    // reported, because the search stops there.
    missingId: {
      id = R.id.lunar_date_day;
      WheelView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.lunar_date_hour;
      WheelView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.lunar_date_month;
      WheelView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.lunar_date_type;
      WheelView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.lunar_date_year;
      WheelView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout.
      return new FyLayoutLunarDateBinding((LinearLayout) rootView, day, hour, month, type, year);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
