/*
 * Inflates or wraps the fy_layout_fu_dialog_tuijian layout and keeps typed, final references to
 * its ScrollView root and fourteen child views. Both inflate overloads end in bind. bind looks up
 * every child by id in a fixed order and calls the private constructor only once all fourteen are
 * found, so a built instance never holds a null field. If a lookup fails, bind stops at that view
 * and throws a NullPointerException naming its resource. Callers read the public fields directly
 * and use getRoot to reach the tree.
 */
package oms.mmc.fu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fu.R;
import oms.mmc.widget.TouchImageButton;

/**
 * A view binding for {@link ScrollView ScrollView} of a
 * layout.
 */
public final class FyLayoutFuDialogTuijianBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TouchImageButton cancel;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView desc1;

  @NonNull
  public final TextView desc2;

  @NonNull
  public final TextView fuName1;

  @NonNull
  public final TextView fuName2;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout item1;

  @NonNull
  public final LinearLayout item2;

  @NonNull
  public final LinearLayout link;

  @NonNull
  public final TextView qing1;

  @NonNull
  public final TextView qing2;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind; the arguments arrive in the same order that bind
   * looks the views up.
   */
  private FyLayoutFuDialogTuijianBinding(@NonNull ScrollView rootView,
      @NonNull TouchImageButton cancel, @NonNull TextView content, @NonNull TextView desc1,
      @NonNull TextView desc2, @NonNull TextView fuName1, @NonNull TextView fuName2,
      @NonNull ImageView icon, @NonNull LinearLayout item1, @NonNull LinearLayout item2,
      @NonNull LinearLayout link, @NonNull TextView qing1, @NonNull TextView qing2,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.content = content;
    this.desc1 = desc1;
    this.desc2 = desc2;
    this.fuName1 = fuName1;
    this.fuName2 = fuName2;
    this.icon = icon;
    this.item1 = item1;
    this.item2 = item2;
    this.link = link;
    this.qing1 = qing1;
    this.qing2 = qing2;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * unattached; this is the same as calling the three-argument form with null and false.
   */
  @NonNull
  public static FyLayoutFuDialogTuijianBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FyLayoutFuDialogTuijianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root gets layout params suited to it;
    // attachToRoot is false here and attaching is done by hand below, so the view is added at most
    // once.
    View root = inflater.inflate(R.layout.fy_layout_fu_dialog_tuijian, parent, false);
    // Precondition: a true attachToParent needs a non-null parent, otherwise parent.addView throws
    // a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root is a ScrollView; the root is cast only at the
   * end, so a root of another type fails with a ClassCastException after all lookups succeed.
   */
  @NonNull
  public static FyLayoutFuDialogTuijianBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id is reassigned right before each lookup, so when the block is left early it holds the id
    // of the failing view; for example, if cancel, content and desc1 are found but desc2 is not,
    // the block exits with id equal to R.id.fy_dialog_tuijian_desc2.
    missingId: {
      id = R.id.fy_dialog_tuijian_cancel;
      TouchImageButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.fy_dialog_tuijian_content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fy_dialog_tuijian_desc1;
      TextView desc1 = ViewBindings.findChildViewById(rootView, id);
      if (desc1 == null) {
        break missingId;
      }

      id = R.id.fy_dialog_tuijian_desc2;
      TextView desc2 = ViewBindings.findChildViewById(rootView, id);
      if (desc2 == null) {
        break missingId;
      }

      id = R.id.fy_dialog_tuijian_funame1;
      TextView fuName1 = ViewBindings.findChildViewById(rootView, id);
      if (fuName1 == null) {
        break missingId;
      }

      id = R.id.fy_dialog_tuijian_funame2;
      TextView fuName2 = ViewBindings.findChildViewById(rootView, id);
      if (fuName2 == null) {
        break missingId;
      }

      id = R.id.fy_dialog_tuijian_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.fy_dialog_tuijian_item1;
      LinearLayout item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.fy_dialog_tuijian_item2;
      LinearLayout item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.fy_dialog_tuijian_link;
      LinearLayout link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.fy_dialog_tuijian_qing1;
      TextView qing1 = ViewBindings.findChildViewById(rootView, id);
      if (qing1 == null) {
        break missingId;
      }

      id = R.id.fy_dialog_tuijian_qing2;
      TextView qing2 = ViewBindings.findChildViewById(rootView, id);
      if (qing2 == null) {
        break missingId;
      }

      id = R.id.fy_dialog_tuijian_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.fy_dialog_tuijian_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null views.
      return new FyLayoutFuDialogTuijianBinding((ScrollView) rootView, cancel, content, desc1,
          desc2, fuName1, fuName2, icon, item1, item2, link, qing1, qing2, subtitle, title);
    }
    // Turns the numeric id into its full resource name so the exception message names the missing
    // view, such as the desc2 id from the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
