/*
 * Wraps the fy_layout_dadefuyun_items layout, whose root is a LinearLayout, and holds direct
 * references to fifteen child views. The children form left, centre and right groups of box
 * images, box names, qing texts, marks and xianmain images. Callers get an instance from inflate,
 * which inflates the layout resource and then delegates to bind, or by calling bind on a view tree
 * they already hold. bind looks up every child once, in a fixed order. It either returns a holder
 * with every field filled or throws naming the first id it could not find, so no field is ever
 * left null.
 */
package oms.mmc.fu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fu.R;
import oms.mmc.widget.FontTextView;

/**
 * Instances are immutable: every field is final and is assigned once in the private constructor,
 * which only bind calls.
 */
public final class FyLayoutDadefuyunItemsBinding implements ViewBinding {
  /**
   * The inflated root, exposed through getRoot; it is the same view bind was given, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field below, this is the child found under the matching fy_dadefuyun id;
   * none can be null once bind has returned.
   */
  @NonNull
  public final ImageView fyDadefuyunItemBoxCentre;

  @NonNull
  public final ImageView fyDadefuyunItemBoxLeft;

  @NonNull
  public final FontTextView fyDadefuyunItemBoxNameCentre;

  @NonNull
  public final FontTextView fyDadefuyunItemBoxNameLeft;

  @NonNull
  public final FontTextView fyDadefuyunItemBoxNameRight;

  @NonNull
  public final ImageView fyDadefuyunItemBoxRight;

  /**
   * The three qing texts, one per column, are FontTextView rather than plain TextView, so the
   * layout must declare that class under these ids.
   */
  @NonNull
  public final FontTextView fyDadefuyunItemQingCentreText;

  @NonNull
  public final FontTextView fyDadefuyunItemQingLeftText;

  @NonNull
  public final FontTextView fyDadefuyunItemQingRightText;

  @NonNull
  public final ImageView fyDadefuyunMarksCentre;

  @NonNull
  public final ImageView fyDadefuyunMarksLeft;

  @NonNull
  public final ImageView fyDadefuyunMarksRight;

  @NonNull
  public final ImageView fyDadefuyunXianmainCenter;

  @NonNull
  public final ImageView fyDadefuyunXianmainLeft;

  @NonNull
  public final ImageView fyDadefuyunXianmainRight;

  /**
   * Only stores references; all lookups and null checks happen in bind before this runs, and the
   * arguments arrive in the order bind resolves them. Adding a view therefore means changing the
   * fields, this signature and bind together.
   */
  private FyLayoutDadefuyunItemsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView fyDadefuyunItemBoxCentre, @NonNull ImageView fyDadefuyunItemBoxLeft,
      @NonNull FontTextView fyDadefuyunItemBoxNameCentre,
      @NonNull FontTextView fyDadefuyunItemBoxNameLeft,
      @NonNull FontTextView fyDadefuyunItemBoxNameRight,
      @NonNull ImageView fyDadefuyunItemBoxRight,
      @NonNull FontTextView fyDadefuyunItemQingCentreText,
      @NonNull FontTextView fyDadefuyunItemQingLeftText,
      @NonNull FontTextView fyDadefuyunItemQingRightText,
      @NonNull ImageView fyDadefuyunMarksCentre, @NonNull ImageView fyDadefuyunMarksLeft,
      @NonNull ImageView fyDadefuyunMarksRight, @NonNull ImageView fyDadefuyunXianmainCenter,
      @NonNull ImageView fyDadefuyunXianmainLeft, @NonNull ImageView fyDadefuyunXianmainRight) {
    this.rootView = rootView;
    this.fyDadefuyunItemBoxCentre = fyDadefuyunItemBoxCentre;
    this.fyDadefuyunItemBoxLeft = fyDadefuyunItemBoxLeft;
    this.fyDadefuyunItemBoxNameCentre = fyDadefuyunItemBoxNameCentre;
    this.fyDadefuyunItemBoxNameLeft = fyDadefuyunItemBoxNameLeft;
    this.fyDadefuyunItemBoxNameRight = fyDadefuyunItemBoxNameRight;
    this.fyDadefuyunItemBoxRight = fyDadefuyunItemBoxRight;
    this.fyDadefuyunItemQingCentreText = fyDadefuyunItemQingCentreText;
    this.fyDadefuyunItemQingLeftText = fyDadefuyunItemQingLeftText;
    this.fyDadefuyunItemQingRightText = fyDadefuyunItemQingRightText;
    this.fyDadefuyunMarksCentre = fyDadefuyunMarksCentre;
    this.fyDadefuyunMarksLeft = fyDadefuyunMarksLeft;
    this.fyDadefuyunMarksRight = fyDadefuyunMarksRight;
    this.fyDadefuyunXianmainCenter = fyDadefuyunXianmainCenter;
    this.fyDadefuyunXianmainLeft = fyDadefuyunXianmainLeft;
    this.fyDadefuyunXianmainRight = fyDadefuyunXianmainRight;
  }

  /**
   * Returns the stored root, so repeated calls give the same LinearLayout under which the child
   * fields were found.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the root is inflated without a parent's layout params and stays detached,
   * for callers that add it somewhere themselves.
   */
  @NonNull
  public static FyLayoutDadefuyunItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attach so that the call returns the layout's own root, not
   * the parent, for bind to use; a non-null parent still supplies layout params. Attaching happens
   * afterwards with addView, so attachToParent true with a null parent fails with a
   * NullPointerException.
   */
  @NonNull
  public static FyLayoutDadefuyunItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fy_layout_dadefuyun_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the root's descendants but not the root itself, so a
   * root carrying one of these ids does not satisfy a lookup. A root that is not a LinearLayout
   * can pass every lookup and still fail with ClassCastException at the cast below.
   */
  @NonNull
  public static FyLayoutDadefuyunItemsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A lookup that returns null breaks out of this labeled block, skips the constructor call and
    // falls through to the throw with id still set to the failing lookup. For example, if
    // box_centre is found but box_left is not, the message names fy_dadefuyun_item_box_left and
    // the thirteen later ids are never searched.
    missingId: {
      id = R.id.fy_dadefuyun_item_box_centre;
      ImageView fyDadefuyunItemBoxCentre = ViewBindings.findChildViewById(rootView, id);
      if (fyDadefuyunItemBoxCentre == null) {
        break missingId;
      }

      id = R.id.fy_dadefuyun_item_box_left;
      ImageView fyDadefuyunItemBoxLeft = ViewBindings.findChildViewById(rootView, id);
      if (fyDadefuyunItemBoxLeft == null) {
        break missingId;
      }

      id = R.id.fy_dadefuyun_item_box_name_centre;
      FontTextView fyDadefuyunItemBoxNameCentre = ViewBindings.findChildViewById(rootView, id);
      if (fyDadefuyunItemBoxNameCentre == null) {
        break missingId;
      }

      id = R.id.fy_dadefuyun_item_box_name_left;
      FontTextView fyDadefuyunItemBoxNameLeft = ViewBindings.findChildViewById(rootView, id);
      if (fyDadefuyunItemBoxNameLeft == null) {
        break missingId;
      }

      id = R.id.fy_dadefuyun_item_box_name_right;
      FontTextView fyDadefuyunItemBoxNameRight = ViewBindings.findChildViewById(rootView, id);
      if (fyDadefuyunItemBoxNameRight == null) {
        break missingId;
      }

      id = R.id.fy_dadefuyun_item_box_right;
      ImageView fyDadefuyunItemBoxRight = ViewBindings.findChildViewById(rootView, id);
      if (fyDadefuyunItemBoxRight == null) {
        break missingId;
      }

      id = R.id.fy_dadefuyun_item_qing_centre_text;
      FontTextView fyDadefuyunItemQingCentreText = ViewBindings.findChildViewById(rootView, id);
      if (fyDadefuyunItemQingCentreText == null) {
        break missingId;
      }

      id = R.id.fy_dadefuyun_item_qing_left_text;
      FontTextView fyDadefuyunItemQingLeftText = ViewBindings.findChildViewById(rootView, id);
      if (fyDadefuyunItemQingLeftText == null) {
        break missingId;
      }

      id = R.id.fy_dadefuyun_item_qing_right_text;
      FontTextView fyDadefuyunItemQingRightText = ViewBindings.findChildViewById(rootView, id);
      if (fyDadefuyunItemQingRightText == null) {
        break missingId;
      }

      id = R.id.fy_dadefuyun_marks_centre;
      ImageView fyDadefuyunMarksCentre = ViewBindings.findChildViewById(rootView, id);
      if (fyDadefuyunMarksCentre == null) {
        break missingId;
      }

      id = R.id.fy_dadefuyun_marks_left;
      ImageView fyDadefuyunMarksLeft = ViewBindings.findChildViewById(rootView, id);
      if (fyDadefuyunMarksLeft == null) {
        break missingId;
      }

      id = R.id.fy_dadefuyun_marks_right;
      ImageView fyDadefuyunMarksRight = ViewBindings.findChildViewById(rootView, id);
      if (fyDadefuyunMarksRight == null) {
        break missingId;
      }

      id = R.id.fy_dadefuyun_xianmain_center;
      ImageView fyDadefuyunXianmainCenter = ViewBindings.findChildViewById(rootView, id);
      if (fyDadefuyunXianmainCenter == null) {
        break missingId;
      }

      id = R.id.fy_dadefuyun_xianmain_left;
      ImageView fyDadefuyunXianmainLeft = ViewBindings.findChildViewById(rootView, id);
      if (fyDadefuyunXianmainLeft == null) {
        break missingId;
      }

      id = R.id.fy_dadefuyun_xianmain_right;
      ImageView fyDadefuyunXianmainRight = ViewBindings.findChildViewById(rootView, id);
      if (fyDadefuyunXianmainRight == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded.
      return new FyLayoutDadefuyunItemsBinding((LinearLayout) rootView, fyDadefuyunItemBoxCentre,
          fyDadefuyunItemBoxLeft, fyDadefuyunItemBoxNameCentre, fyDadefuyunItemBoxNameLeft,
          fyDadefuyunItemBoxNameRight, fyDadefuyunItemBoxRight, fyDadefuyunItemQingCentreText,
          fyDadefuyunItemQingLeftText, fyDadefuyunItemQingRightText, fyDadefuyunMarksCentre,
          fyDadefuyunMarksLeft, fyDadefuyunMarksRight, fyDadefuyunXianmainCenter,
          fyDadefuyunXianmainLeft, fyDadefuyunXianmainRight);
    }
    // Runs only after a break. getResourceName turns the numeric id into its package:type/entry
    // name so the message can be read.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported here when bind runs, rather than left as a null field that
    // would fail later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
