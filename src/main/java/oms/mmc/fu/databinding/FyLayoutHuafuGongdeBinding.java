/*
 * Binds a layout rooted in a PercentFrameLayout that holds six radio buttons, two radio groups, a
 * close image and a commit text view. Callers either inflate the layout through inflate, which
 * delegates to bind, or pass an inflated view to bind directly. bind looks up all ten children one
 * at a time and throws on the first one missing. Because only bind can reach the private
 * constructor, every instance holds all ten views.
 */
package oms.mmc.fu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fu.R;
import oms.mmc.fu.view.PercentFrameLayout;

public final class FyLayoutHuafuGongdeBinding implements ViewBinding {
  @NonNull
  private final PercentFrameLayout rootView;

  /**
   * The six radio buttons are separate fields. Which group each one sits in, and whether selecting
   * one clears another, depends on the layout, not on this class.
   */
  @NonNull
  public final RadioButton radio100;

  @NonNull
  public final RadioButton radio18;

  @NonNull
  public final RadioButton radio28;

  @NonNull
  public final RadioButton radio38;

  @NonNull
  public final RadioButton radio50;

  @NonNull
  public final RadioButton radio8;

  @NonNull
  public final RadioGroup bottomGroup;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView commit;

  @NonNull
  public final RadioGroup topGroup;

  /**
   * The constructor is private so that no instance can hold a null view. Only bind calls it, after
   * every lookup has passed.
   */
  private FyLayoutHuafuGongdeBinding(@NonNull PercentFrameLayout rootView,
      @NonNull RadioButton radio100, @NonNull RadioButton radio18, @NonNull RadioButton radio28,
      @NonNull RadioButton radio38, @NonNull RadioButton radio50, @NonNull RadioButton radio8,
      @NonNull RadioGroup bottomGroup, @NonNull ImageView close, @NonNull TextView commit,
      @NonNull RadioGroup topGroup) {
    this.rootView = rootView;
    this.radio100 = radio100;
    this.radio18 = radio18;
    this.radio28 = radio28;
    this.radio38 = radio38;
    this.radio50 = radio50;
    this.radio8 = radio8;
    this.bottomGroup = bottomGroup;
    this.close = close;
    this.commit = commit;
    this.topGroup = topGroup;
  }

  @Override
  @NonNull
  public PercentFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FyLayoutHuafuGongdeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FyLayoutHuafuGongdeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself, which bind needs.
    // Passing parent still gives the root suitable layout params.
    View root = inflater.inflate(R.layout.fy_layout_huafu_gongde, parent, false);
    // A true attachToParent with a null parent fails in addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FyLayoutHuafuGongdeBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups run in the order written here, and a failure at any step skips the rest. For
    // example, if fy_huafu_gongde_bottom is missing, all six radio lookups succeed first, id ends
    // as that ID, and close, commit and top are never searched.
    missingId: {
      id = R.id.fy_huafu_gongde_100;
      RadioButton radio100 = ViewBindings.findChildViewById(rootView, id);
      if (radio100 == null) {
        break missingId;
      }

      id = R.id.fy_huafu_gongde_18;
      RadioButton radio18 = ViewBindings.findChildViewById(rootView, id);
      if (radio18 == null) {
        break missingId;
      }

      id = R.id.fy_huafu_gongde_28;
      RadioButton radio28 = ViewBindings.findChildViewById(rootView, id);
      if (radio28 == null) {
        break missingId;
      }

      id = R.id.fy_huafu_gongde_38;
      RadioButton radio38 = ViewBindings.findChildViewById(rootView, id);
      if (radio38 == null) {
        break missingId;
      }

      id = R.id.fy_huafu_gongde_50;
      RadioButton radio50 = ViewBindings.findChildViewById(rootView, id);
      if (radio50 == null) {
        break missingId;
      }

      id = R.id.fy_huafu_gongde_8;
      RadioButton radio8 = ViewBindings.findChildViewById(rootView, id);
      if (radio8 == null) {
        break missingId;
      }

      id = R.id.fy_huafu_gongde_bottom;
      // Each group is looked up as a separate view. bind does not check that a radio button is a
      // child of either group.
      RadioGroup bottomGroup = ViewBindings.findChildViewById(rootView, id);
      if (bottomGroup == null) {
        break missingId;
      }

      id = R.id.fy_huafu_gongde_close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.fy_huafu_gongde_commit;
      TextView commit = ViewBindings.findChildViewById(rootView, id);
      if (commit == null) {
        break missingId;
      }

      id = R.id.fy_huafu_gongde_top;
      RadioGroup topGroup = ViewBindings.findChildViewById(rootView, id);
      if (topGroup == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a PercentFrameLayout.
      return new FyLayoutHuafuGongdeBinding((PercentFrameLayout) rootView, radio100, radio18,
          radio28, radio38, radio50, radio8, bottomGroup, close, commit, topGroup);
    }
    // The message carries the resource name of the first ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
