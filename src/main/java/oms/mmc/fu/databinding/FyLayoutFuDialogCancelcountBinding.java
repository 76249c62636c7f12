/*
 * Binds the fy_layout_fu_dialog_cancelcount layout: a RelativeLayout root holding an ImageButton,
 * an OK Button, four RadioButtons (mistake, other, price, soft) and a notice TextView. Callers get
 * an instance through inflate or by calling bind on an existing tree; inflate inflates the
 * resource detached or into a parent and then calls bind. bind resolves the seven children one by
 * one. It returns only when every one exists and otherwise throws with the resource name of the
 * first failure.
 */
package oms.mmc.fu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fu.R;

/**
 * Exposes views only: it sets no listeners and keeps no selection state, so callers read which
 * RadioButton is checked through these fields.
 */
public final class FyLayoutFuDialogCancelcountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton fyFuDialogCountCancel;

  /**
   * The four RadioButton fields are separate references; this class does nothing to make their
   * checked states exclusive.
   */
  @NonNull
  public final RadioButton fyFuDialogCountMistake;

  @NonNull
  public final Button fyFuDialogCountOk;

  @NonNull
  public final RadioButton fyFuDialogCountOther;

  @NonNull
  public final RadioButton fyFuDialogCountPrice;

  @NonNull
  public final RadioButton fyFuDialogCountSoft;

  @NonNull
  public final TextView notice;

  /**
   * Arguments arrive in the order bind looks them up, so adding a view means updating the fields,
   * this signature and bind together.
   */
  private FyLayoutFuDialogCancelcountBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton fyFuDialogCountCancel, @NonNull RadioButton fyFuDialogCountMistake,
      @NonNull Button fyFuDialogCountOk, @NonNull RadioButton fyFuDialogCountOther,
      @NonNull RadioButton fyFuDialogCountPrice, @NonNull RadioButton fyFuDialogCountSoft,
      @NonNull TextView notice) {
    this.rootView = rootView;
    this.fyFuDialogCountCancel = fyFuDialogCountCancel;
    this.fyFuDialogCountMistake = fyFuDialogCountMistake;
    this.fyFuDialogCountOk = fyFuDialogCountOk;
    this.fyFuDialogCountOther = fyFuDialogCountOther;
    this.fyFuDialogCountPrice = fyFuDialogCountPrice;
    this.fyFuDialogCountSoft = fyFuDialogCountSoft;
    this.notice = notice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FyLayoutFuDialogCancelcountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated with attach false and added with addView only when attachToParent is
   * true, which then needs a non-null parent.
   */
  @NonNull
  public static FyLayoutFuDialogCancelcountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fy_layout_fu_dialog_cancelcount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FyLayoutFuDialogCancelcountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // If only notice is absent, all six earlier lookups succeed, id is left at R.id.notice, and
    // the exception names notice.
    missingId: {
      id = R.id.fy_fu_dialog_count_cancel;
      ImageButton fyFuDialogCountCancel = ViewBindings.findChildViewById(rootView, id);
      if (fyFuDialogCountCancel == null) {
        break missingId;
      }

      id = R.id.fy_fu_dialog_count_mistake;
      RadioButton fyFuDialogCountMistake = ViewBindings.findChildViewById(rootView, id);
      if (fyFuDialogCountMistake == null) {
        break missingId;
      }

      id = R.id.fy_fu_dialog_count_ok;
      Button fyFuDialogCountOk = ViewBindings.findChildViewById(rootView, id);
      if (fyFuDialogCountOk == null) {
        break missingId;
      }

      id = R.id.fy_fu_dialog_count_other;
      RadioButton fyFuDialogCountOther = ViewBindings.findChildViewById(rootView, id);
      if (fyFuDialogCountOther == null) {
        break missingId;
      }

      id = R.id.fy_fu_dialog_count_price;
      RadioButton fyFuDialogCountPrice = ViewBindings.findChildViewById(rootView, id);
      if (fyFuDialogCountPrice == null) {
        break missingId;
      }

      id = R.id.fy_fu_dialog_count_soft;
      RadioButton fyFuDialogCountSoft = ViewBindings.findChildViewById(rootView, id);
      if (fyFuDialogCountSoft == null) {
        break missingId;
      }

      id = R.id.notice;
      TextView notice = ViewBindings.findChildViewById(rootView, id);
      if (notice == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root, matching the type getRoot returns.
      return new FyLayoutFuDialogCancelcountBinding((RelativeLayout) rootView, fyFuDialogCountCancel,
          fyFuDialogCountMistake, fyFuDialogCountOk, fyFuDialogCountOther, fyFuDialogCountPrice,
          fyFuDialogCountSoft, notice);
    }
    // Runs only after a break, with id holding the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
