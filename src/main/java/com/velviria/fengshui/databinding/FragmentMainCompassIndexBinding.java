/*
 * Binds the eleven image views of the fragment_main_compass_index layout, under a ConstraintLayout
 * root, to typed fields. Either inflate method builds the tree from that layout and passes its
 * root to bind. bind looks up each MainCompass_ id in a fixed order, throws on the first one that
 * is absent and builds the binding only when all are present. Because every child field is an
 * AppCompatImageView, type checks never tell them apart. Correctness rests entirely on each id
 * being paired with the right field and constructor argument.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class FragmentMainCompassIndexBinding implements ViewBinding {
  /**
   * The layout root, which bind casts to ConstraintLayout and getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView compassBaZiIcon;

  @NonNull
  public final AppCompatImageView compassIcon;

  @NonNull
  public final AppCompatImageView compassRoundIcon;

  @NonNull
  public final AppCompatImageView compassStarsIcon;

  /**
   * A separate view from compassStarsIcon, resolved from its own id MainCompass_ivCompassStars2.
   */
  @NonNull
  public final AppCompatImageView compassStarsIcon2;

  @NonNull
  public final AppCompatImageView compassTextIcon;

  @NonNull
  public final AppCompatImageView compassDadeIcon;

  @NonNull
  public final AppCompatImageView compassDeskIcon;

  @NonNull
  public final AppCompatImageView compassMingDengIcon;

  @NonNull
  public final AppCompatImageView compassZeRiIcon;

  @NonNull
  public final AppCompatImageView compassZiweiIcon;

  /**
   * All eleven child arguments have the same type, so reordering them here without changing the
   * call in bind would compile and silently swap images.
   */
  private FragmentMainCompassIndexBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView compassBaZiIcon, @NonNull AppCompatImageView compassIcon,
      @NonNull AppCompatImageView compassRoundIcon, @NonNull AppCompatImageView compassStarsIcon,
      @NonNull AppCompatImageView compassStarsIcon2, @NonNull AppCompatImageView compassTextIcon,
      @NonNull AppCompatImageView compassDadeIcon, @NonNull AppCompatImageView compassDeskIcon,
      @NonNull AppCompatImageView compassMingDengIcon,
      @NonNull AppCompatImageView compassZeRiIcon, @NonNull AppCompatImageView compassZiweiIcon) {
    this.rootView = rootView;
    this.compassBaZiIcon = compassBaZiIcon;
    this.compassIcon = compassIcon;
    this.compassRoundIcon = compassRoundIcon;
    this.compassStarsIcon = compassStarsIcon;
    this.compassStarsIcon2 = compassStarsIcon2;
    this.compassTextIcon = compassTextIcon;
    this.compassDadeIcon = compassDadeIcon;
    this.compassDeskIcon = compassDeskIcon;
    this.compassMingDengIcon = compassMingDengIcon;
    this.compassZeRiIcon = compassZeRiIcon;
    this.compassZiweiIcon = compassZiweiIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout type rather than View, so no cast is needed for layout calls.
    return rootView;
  }

  @NonNull
  public static FragmentMainCompassIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent layout params until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainCompassIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the return value the layout root, even when attaching, so bind never
    // receives the parent.
    View root = inflater.inflate(R.layout.fragment_main_compass_index, parent, false);
    // A true flag needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainCompassIndexBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the return. The error below then names the id left in id.
    missingId: {
      id = R.id.MainCompass_ivBaZi;
      // A view found under this id that is not an AppCompatImageView fails the assignment cast
      // with ClassCastException, not with the missing-view error.
      AppCompatImageView compassBaZiIcon = ViewBindings.findChildViewById(rootView, id);
      if (compassBaZiIcon == null) {
        break missingId;
      }

      id = R.id.MainCompass_ivCompass;
      AppCompatImageView compassIcon = ViewBindings.findChildViewById(rootView, id);
      if (compassIcon == null) {
        break missingId;
      }

      id = R.id.MainCompass_ivCompassRound;
      AppCompatImageView compassRoundIcon = ViewBindings.findChildViewById(rootView, id);
      if (compassRoundIcon == null) {
        break missingId;
      }

      id = R.id.MainCompass_ivCompassStars;
      AppCompatImageView compassStarsIcon = ViewBindings.findChildViewById(rootView, id);
      if (compassStarsIcon == null) {
        break missingId;
      }

      id = R.id.MainCompass_ivCompassStars2;
      AppCompatImageView compassStarsIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (compassStarsIcon2 == null) {
        break missingId;
      }

      id = R.id.MainCompass_ivCompassText;
      AppCompatImageView compassTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (compassTextIcon == null) {
        break missingId;
      }

      id = R.id.MainCompass_ivDade;
      AppCompatImageView compassDadeIcon = ViewBindings.findChildViewById(rootView, id);
      if (compassDadeIcon == null) {
        break missingId;
      }

      id = R.id.MainCompass_ivDesk;
      AppCompatImageView compassDeskIcon = ViewBindings.findChildViewById(rootView, id);
      if (compassDeskIcon == null) {
        break missingId;
      }

      id = R.id.MainCompass_ivMingDeng;
      AppCompatImageView compassMingDengIcon = ViewBindings.findChildViewById(rootView, id);
      if (compassMingDengIcon == null) {
        break missingId;
      }

      // For example, if MainCompass_ivZeRi is absent, ten lookups have run, MainCompass_ivZiwei is
      // never checked, and the message names MainCompass_ivZeRi.
      id = R.id.MainCompass_ivZeRi;
      AppCompatImageView compassZeRiIcon = ViewBindings.findChildViewById(rootView, id);
      if (compassZeRiIcon == null) {
        break missingId;
      }

      id = R.id.MainCompass_ivZiwei;
      AppCompatImageView compassZiweiIcon = ViewBindings.findChildViewById(rootView, id);
      if (compassZiweiIcon == null) {
        break missingId;
      }

      // The arguments follow the lookup order and the constructor's parameter order. The root cast
      // runs only after every child was found.
      return new FragmentMainCompassIndexBinding((ConstraintLayout) rootView, compassBaZiIcon,
          compassIcon, compassRoundIcon, compassStarsIcon, compassStarsIcon2, compassTextIcon,
          compassDadeIcon, compassDeskIcon, compassMingDengIcon, compassZeRiIcon, compassZiweiIcon);
    }
    // getResourceName gives the id in package:type/entry form, for example ending in
    // id/MainCompass_ivZiwei.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
