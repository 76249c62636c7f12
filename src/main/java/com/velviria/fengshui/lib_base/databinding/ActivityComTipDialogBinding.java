/*
 * Binds the tip dialog layout. inflate builds the view tree from R.layout.activity_com_tip_dialog
 * and hands it to bind. bind looks up one line view and three text views by ID and keeps them with
 * the LinearLayout root. bind also works on a tree inflated elsewhere, and throws if any of the
 * four views is absent.
 */
package com.velviria.fengshui.lib_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.lib_base.R;

public final class ActivityComTipDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View comTipLine;

  @NonNull
  public final TextView comTipTv;

  @NonNull
  public final TextView tipDialogCancel;

  @NonNull
  public final TextView tipDialogSure;

  private ActivityComTipDialogBinding(@NonNull LinearLayout rootView, @NonNull View comTipLine,
      @NonNull TextView comTipTv, @NonNull TextView tipDialogCancel,
      @NonNull TextView tipDialogSure) {
    this.rootView = rootView;
    this.comTipLine = comTipLine;
    this.comTipTv = comTipTv;
    this.tipDialogCancel = tipDialogCancel;
    this.tipDialogSure = tipDialogSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComTipDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComTipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the inflater returns the layout root rather than the parent, and
    // the root is added by hand below. Passing attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_com_tip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComTipDialogBinding bind(@NonNull View rootView) {
    // id always holds the last ID looked up, so after a break it names the view that was not
    // found.
    int id;
    // Lookups run in a fixed order. The first null leaves this block for the throw below, so later
    // views are never searched.
    missingId: {
      id = R.id.fslp_comTip_line;
      View comTipLine = ViewBindings.findChildViewById(rootView, id);
      if (comTipLine == null) {
        break missingId;
      }

      id = R.id.fslp_comTip_tv;
      TextView comTipTv = ViewBindings.findChildViewById(rootView, id);
      if (comTipTv == null) {
        break missingId;
      }

      id = R.id.fslp_tip_dialog_cancel;
      TextView tipDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (tipDialogCancel == null) {
        break missingId;
      }

      id = R.id.fslp_tip_dialog_sure;
      TextView tipDialogSure = ViewBindings.findChildViewById(rootView, id);
      if (tipDialogSure == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ActivityComTipDialogBinding((LinearLayout) rootView, comTipLine, comTipTv,
          tipDialogCancel, tipDialogSure);
    }
    // getResourceName turns the int ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
