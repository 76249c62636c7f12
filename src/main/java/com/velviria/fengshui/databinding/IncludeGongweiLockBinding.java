/*
 * Binds the include_gongwei_lock layout, whose ConstraintLayout root holds eight TextViews and
 * three LinearLayout containers, into public final fields. Callers either inflate through one of
 * the inflate overloads or hand an already inflated view to bind. Both paths end in bind, which
 * looks up all eleven ids in field order and builds the binding only when every one resolves. A
 * partial binding is never returned: the first missing id aborts with a NullPointerException that
 * names it.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class IncludeGongweiLockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gongweiBuyDesc;

  @NonNull
  public final TextView gongweiExample;

  @NonNull
  public final LinearLayout gongweiExampleBox;

  @NonNull
  public final TextView gongweiPromotion;

  @NonNull
  public final TextView gongweiSuitPeople;

  @NonNull
  public final LinearLayout gongweiSuitPeopleBox;

  @NonNull
  public final LinearLayout gongweiUnlockBox;

  @NonNull
  public final TextView gongweiUnlockHealth;

  @NonNull
  public final TextView gongweiUnlockPeach;

  @NonNull
  public final TextView gongweiUnlockPeople;

  @NonNull
  public final TextView gongweiUnlockWealth;

  /**
   * Parameters arrive in the same order that bind resolves them. Several share the TextView type,
   * so a reordered call would still compile while wiring views into the wrong fields.
   */
  private IncludeGongweiLockBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView gongweiBuyDesc, @NonNull TextView gongweiExample,
      @NonNull LinearLayout gongweiExampleBox, @NonNull TextView gongweiPromotion,
      @NonNull TextView gongweiSuitPeople, @NonNull LinearLayout gongweiSuitPeopleBox,
      @NonNull LinearLayout gongweiUnlockBox, @NonNull TextView gongweiUnlockHealth,
      @NonNull TextView gongweiUnlockPeach, @NonNull TextView gongweiUnlockPeople,
      @NonNull TextView gongweiUnlockWealth) {
    this.rootView = rootView;
    this.gongweiBuyDesc = gongweiBuyDesc;
    this.gongweiExample = gongweiExample;
    this.gongweiExampleBox = gongweiExampleBox;
    this.gongweiPromotion = gongweiPromotion;
    this.gongweiSuitPeople = gongweiSuitPeople;
    this.gongweiSuitPeopleBox = gongweiSuitPeopleBox;
    this.gongweiUnlockBox = gongweiUnlockBox;
    this.gongweiUnlockHealth = gongweiUnlockHealth;
    this.gongweiUnlockPeach = gongweiUnlockPeach;
    this.gongweiUnlockPeople = gongweiUnlockPeople;
    this.gongweiUnlockWealth = gongweiUnlockWealth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeGongweiLockBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's XML
    // layout attributes are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeGongweiLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the attach step below runs exactly once, on parent. If
    // attachToParent is true and parent is null, addView fails.
    View root = inflater.inflate(R.layout.include_gongwei_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeGongweiLockBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when a break leaves the block it still names the
    // view that was null. Lookups after that one are never attempted.
    missingId: {
      id = R.id.gongweiBuyDesc;
      TextView gongweiBuyDesc = ViewBindings.findChildViewById(rootView, id);
      if (gongweiBuyDesc == null) {
        break missingId;
      }

      id = R.id.gongweiExample;
      TextView gongweiExample = ViewBindings.findChildViewById(rootView, id);
      if (gongweiExample == null) {
        break missingId;
      }

      id = R.id.gongweiExampleBox;
      LinearLayout gongweiExampleBox = ViewBindings.findChildViewById(rootView, id);
      if (gongweiExampleBox == null) {
        break missingId;
      }

      id = R.id.gongweiPromotion;
      TextView gongweiPromotion = ViewBindings.findChildViewById(rootView, id);
      if (gongweiPromotion == null) {
        break missingId;
      }

      id = R.id.gongweiSuitPeople;
      TextView gongweiSuitPeople = ViewBindings.findChildViewById(rootView, id);
      if (gongweiSuitPeople == null) {
        break missingId;
      }

      id = R.id.gongweiSuitPeopleBox;
      LinearLayout gongweiSuitPeopleBox = ViewBindings.findChildViewById(rootView, id);
      if (gongweiSuitPeopleBox == null) {
        break missingId;
      }

      id = R.id.gongweiUnlockBox;
      LinearLayout gongweiUnlockBox = ViewBindings.findChildViewById(rootView, id);
      if (gongweiUnlockBox == null) {
        break missingId;
      }

      // The four unlock TextViews are checked in the order Health, Peach, People, Wealth. If
      // gongweiUnlockPeach and gongweiUnlockWealth were both absent, the message would name only
      // gongweiUnlockPeach.
      id = R.id.gongweiUnlockHealth;
      TextView gongweiUnlockHealth = ViewBindings.findChildViewById(rootView, id);
      if (gongweiUnlockHealth == null) {
        break missingId;
      }

      id = R.id.gongweiUnlockPeach;
      TextView gongweiUnlockPeach = ViewBindings.findChildViewById(rootView, id);
      if (gongweiUnlockPeach == null) {
        break missingId;
      }

      id = R.id.gongweiUnlockPeople;
      TextView gongweiUnlockPeople = ViewBindings.findChildViewById(rootView, id);
      if (gongweiUnlockPeople == null) {
        break missingId;
      }

      id = R.id.gongweiUnlockWealth;
      TextView gongweiUnlockWealth = ViewBindings.findChildViewById(rootView, id);
      if (gongweiUnlockWealth == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null. The cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new IncludeGongweiLockBinding((ConstraintLayout) rootView, gongweiBuyDesc,
          gongweiExample, gongweiExampleBox, gongweiPromotion, gongweiSuitPeople,
          gongweiSuitPeopleBox, gongweiUnlockBox, gongweiUnlockHealth, gongweiUnlockPeach,
          gongweiUnlockPeople, gongweiUnlockWealth);
    }
    // getResourceName expands the int id into its package:type/entry name, so the message shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
