/*
 * Wraps the fragment_hd_compass_introduce layout in a ConstraintLayout-rooted binding with typed
 * references to an image, a spacer, a TopBarView and three text views. inflate produces the view
 * tree and hands it to bind. bind resolves each child by its HdCompassIntroduce_ ID and calls the
 * private constructor only when all six are present. Missing views surface as a
 * NullPointerException that names the resource, not as a null field later.
 */
package oms.mmc.fslp.compass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fastlist.view.TopBarView;
import oms.mmc.fslp.compass.R;

public final class FragmentHdCompassIntroduceBinding implements ViewBinding {
  /**
   * Set from the view passed to bind after a cast, so the layout's root element has to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView compassImage;

  /**
   * This is the androidx.legacy Space class, not android.widget.Space, so the layout must use that
   * same class for the typed lookup to match.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final TopBarView topBar;

  @NonNull
  public final TextView changeText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView contentTitleText;

  private FragmentHdCompassIntroduceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView compassImage, @NonNull Space space,
      @NonNull TopBarView topBar, @NonNull TextView changeText, @NonNull TextView contentText,
      @NonNull TextView contentTitleText) {
    this.rootView = rootView;
    this.compassImage = compassImage;
    this.space = space;
    this.topBar = topBar;
    this.changeText = changeText;
    this.contentText = contentText;
    this.contentTitleText = contentTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHdCompassIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the returned root has no container layout params until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHdCompassIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at inflation time; attaching is left to the addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_hd_compass_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHdCompassIntroduceBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // id is overwritten before each search, so after a break it holds the ID that was not found.
    // For example, if only HdCompassIntroduce_tvContent is absent, the first four lookups succeed,
    // the fifth breaks, and the message names tvContent.
    missingId: {
      id = R.id.HdCompassIntroduce_ivCompass;
      AppCompatImageView compassImage = ViewBindings.findChildViewById(rootView, id);
      if (compassImage == null) {
        break missingId;
      }

      id = R.id.HdCompassIntroduce_space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.HdCompassIntroduce_topBar;
      TopBarView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.HdCompassIntroduce_tvChange;
      TextView changeText = ViewBindings.findChildViewById(rootView, id);
      if (changeText == null) {
        break missingId;
      }

      id = R.id.HdCompassIntroduce_tvContent;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.HdCompassIntroduce_tvContentTitle;
      TextView contentTitleText = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleText == null) {
        break missingId;
      }

      return new FragmentHdCompassIntroduceBinding((ConstraintLayout) rootView, compassImage, space,
          topBar, changeText, contentText, contentTitleText);
    }
    // Resolves the numeric ID into a package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
