/*
 * Binds the fy_layout_fo_describe layout, whose root is a ScrollView, to two TextViews and two
 * ImageViews: a detail text, an image, a name text and a close image. Either inflate path ends in
 * bind. bind finds all four children under the root and builds the holder, or throws with the
 * resource name of the first one missing.
 */
package oms.mmc.fu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fu.R;

public final class FyLayoutFoDescribeBinding implements ViewBinding {
  /**
   * Stored as a ScrollView so getRoot returns that type and callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView fyHuafuFoDesDetail;

  @NonNull
  public final ImageView fyHuafuFoDesImage;

  @NonNull
  public final TextView fyHuafuFoDesName;

  @NonNull
  public final ImageView fyHuafuFoDescribeClose;

  private FyLayoutFoDescribeBinding(@NonNull ScrollView rootView,
      @NonNull TextView fyHuafuFoDesDetail, @NonNull ImageView fyHuafuFoDesImage,
      @NonNull TextView fyHuafuFoDesName, @NonNull ImageView fyHuafuFoDescribeClose) {
    this.rootView = rootView;
    this.fyHuafuFoDesDetail = fyHuafuFoDesDetail;
    this.fyHuafuFoDesImage = fyHuafuFoDesImage;
    this.fyHuafuFoDesName = fyHuafuFoDesName;
    this.fyHuafuFoDescribeClose = fyHuafuFoDescribeClose;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FyLayoutFoDescribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only to build layout params; attach is false so the call
   * returns the ScrollView that bind expects, not the parent.
   */
  @NonNull
  public static FyLayoutFoDescribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fy_layout_fo_describe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Search order is detail, image, name, close; each lookup overwrites id before its null check,
   * so id always names the lookup that failed.
   */
  @NonNull
  public static FyLayoutFoDescribeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.fy_huafu_fo_des_detail;
      TextView fyHuafuFoDesDetail = ViewBindings.findChildViewById(rootView, id);
      if (fyHuafuFoDesDetail == null) {
        break missingId;
      }

      id = R.id.fy_huafu_fo_des_image;
      ImageView fyHuafuFoDesImage = ViewBindings.findChildViewById(rootView, id);
      if (fyHuafuFoDesImage == null) {
        break missingId;
      }

      id = R.id.fy_huafu_fo_des_name;
      TextView fyHuafuFoDesName = ViewBindings.findChildViewById(rootView, id);
      if (fyHuafuFoDesName == null) {
        break missingId;
      }

      id = R.id.fy_huafu_fo_describe_close;
      ImageView fyHuafuFoDescribeClose = ViewBindings.findChildViewById(rootView, id);
      if (fyHuafuFoDescribeClose == null) {
        break missingId;
      }

      // The cast succeeds only if the layout's top-level element is a ScrollView.
      return new FyLayoutFoDescribeBinding((ScrollView) rootView, fyHuafuFoDesDetail,
          fyHuafuFoDesImage, fyHuafuFoDesName, fyHuafuFoDescribeClose);
    }
    // If fy_huafu_fo_des_name is missing, id still holds that value here, so the message ends in
    // id/fy_huafu_fo_des_name even though detail and image were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
