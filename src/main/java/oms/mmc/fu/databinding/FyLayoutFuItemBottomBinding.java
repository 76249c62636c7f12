/*
 * Binds the fy_layout_fu_item_bottom layout, a LinearLayout root with six required children: three
 * TextViews, a FontTextView, a status ImageView and the huafu ImageView. Both inflate overloads
 * end in bind, which checks the ids one after another and constructs the binding only when none is
 * missing, so each public field is non-null once an instance exists. A missing view ends binding
 * with a NullPointerException whose message carries the resource name of the first absent id.
 */
package oms.mmc.fu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fu.R;
import oms.mmc.widget.FontTextView;

/**
 * A view binding for {@link LinearLayout LinearLayout} of a
 * layout.
 */
public final class FyLayoutFuItemBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buyAndBuy;

  @NonNull
  public final TextView comment;

  @NonNull
  public final FontTextView name;

  @NonNull
  public final ImageView status;

  @NonNull
  public final TextView qingNumber;

  @NonNull
  public final ImageView huafu;

  /**
   * Parameters follow the lookup order in bind, which is also the order in which the fields are
   * declared.
   */
  private FyLayoutFuItemBottomBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buyAndBuy, @NonNull TextView comment, @NonNull FontTextView name,
      @NonNull ImageView status, @NonNull TextView qingNumber, @NonNull ImageView huafu) {
    this.rootView = rootView;
    this.buyAndBuy = buyAndBuy;
    this.comment = comment;
    this.name = name;
    this.status = status;
    this.qingNumber = qingNumber;
    this.huafu = huafu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FyLayoutFuItemBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FyLayoutFuItemBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attachToRoot stays false, so the single addView below is
    // the only attach, and it requires parent to be non-null.
    View root = inflater.inflate(R.layout.fy_layout_fu_item_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FyLayoutFuItemBottomBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // For instance, if buyAndBuy and comment are found but the FontTextView is not, id still holds
    // R.id.fy_fu_operation_item_bottom_name_text when the block is left.
    missingId: {
      id = R.id.fy_fu_buy_and_buy;
      TextView buyAndBuy = ViewBindings.findChildViewById(rootView, id);
      if (buyAndBuy == null) {
        break missingId;
      }

      id = R.id.fy_fu_operation_item_bottom_comment_text;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.fy_fu_operation_item_bottom_name_text;
      // The generic lookup result is cast to the variable's type at this assignment, so a view
      // with this id that is not a FontTextView throws a ClassCastException rather than leaving
      // name null.
      FontTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.fy_fu_operation_item_bottom_status_image;
      ImageView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.fy_fu_qing_number;
      TextView qingNumber = ViewBindings.findChildViewById(rootView, id);
      if (qingNumber == null) {
        break missingId;
      }

      id = R.id.huafu;
      ImageView huafu = ViewBindings.findChildViewById(rootView, id);
      if (huafu == null) {
        break missingId;
      }

      // All six lookups succeeded by this point; the root itself must be a LinearLayout for this
      // cast.
      return new FyLayoutFuItemBottomBinding((LinearLayout) rootView, buyAndBuy, comment, name,
          status, qingNumber, huafu);
    }
    // getResourceName turns the stored id into its full name so the message identifies which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
