/*
 * Binds the fy_layout_fu_dialog_datepicker layout: a RelativeLayout root with a LunarDatePicker,
 * confirm, lunar and solar Buttons, and a nested RelativeLayout under id top. Instances come from
 * inflate, which inflates the resource and delegates to bind, or from bind directly. bind checks
 * the five children in order and either builds the holder or throws naming the first missing id.
 */
package oms.mmc.fu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fu.R;
import oms.mmc.fu.view.LunarDatePicker;

public final class FyLayoutFuDialogDatepickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as LunarDatePicker; a view of another class under fy_fu_dialog_lunarpicker makes bind
   * throw ClassCastException at the assignment instead of the missing-view error.
   */
  @NonNull
  public final LunarDatePicker fyFuDialogLunarpicker;

  @NonNull
  public final Button fyFuDialogPickerConfirm;

  /**
   * The lunar and solar buttons are plain references; nothing here links them to the picker, so
   * the caller must attach any behaviour to them.
   */
  @NonNull
  public final Button fyFuDialogPickerLunar;

  @NonNull
  public final Button fyFuDialogPickerSolar;

  /**
   * top is a RelativeLayout inside the root and is a separate view from rootView, which
   * findChildViewById never matches.
   */
  @NonNull
  public final RelativeLayout top;

  private FyLayoutFuDialogDatepickerBinding(@NonNull RelativeLayout rootView,
      @NonNull LunarDatePicker fyFuDialogLunarpicker, @NonNull Button fyFuDialogPickerConfirm,
      @NonNull Button fyFuDialogPickerLunar, @NonNull Button fyFuDialogPickerSolar,
      @NonNull RelativeLayout top) {
    this.rootView = rootView;
    this.fyFuDialogLunarpicker = fyFuDialogLunarpicker;
    this.fyFuDialogPickerConfirm = fyFuDialogPickerConfirm;
    this.fyFuDialogPickerLunar = fyFuDialogPickerLunar;
    this.fyFuDialogPickerSolar = fyFuDialogPickerSolar;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FyLayoutFuDialogDatepickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes attach false so bind receives the layout root; attaching then uses
   * addView and needs a non-null parent.
   */
  @NonNull
  public static FyLayoutFuDialogDatepickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fy_layout_fu_dialog_datepicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FyLayoutFuDialogDatepickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // If the picker and the confirm button exist but fy_fu_dialog_picker_lunar does not, the block
    // exits there, solar and top are never searched, and the message names
    // fy_fu_dialog_picker_lunar.
    missingId: {
      id = R.id.fy_fu_dialog_lunarpicker;
      LunarDatePicker fyFuDialogLunarpicker = ViewBindings.findChildViewById(rootView, id);
      if (fyFuDialogLunarpicker == null) {
        break missingId;
      }

      id = R.id.fy_fu_dialog_picker_confirm;
      Button fyFuDialogPickerConfirm = ViewBindings.findChildViewById(rootView, id);
      if (fyFuDialogPickerConfirm == null) {
        break missingId;
      }

      id = R.id.fy_fu_dialog_picker_lunar;
      Button fyFuDialogPickerLunar = ViewBindings.findChildViewById(rootView, id);
      if (fyFuDialogPickerLunar == null) {
        break missingId;
      }

      id = R.id.fy_fu_dialog_picker_solar;
      Button fyFuDialogPickerSolar = ViewBindings.findChildViewById(rootView, id);
      if (fyFuDialogPickerSolar == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast needs the layout's top-level
      // element to be a RelativeLayout.
      return new FyLayoutFuDialogDatepickerBinding((RelativeLayout) rootView,
          fyFuDialogLunarpicker, fyFuDialogPickerConfirm, fyFuDialogPickerLunar,
          fyFuDialogPickerSolar, top);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
