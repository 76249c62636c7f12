/*
 * Holds typed references to the views of the fragment_mine layout, whose root is a ScrollView, so
 * callers reach each row and login view through a field instead of repeated lookups. Either
 * inflate overload creates the view tree and hands its root to bind. bind finds every required
 * child by resource ID in a fixed order, wraps the fslp_mine_gerenyushi view in its own nested
 * binding, and passes everything to the private constructor. All fields are final and set once, so
 * a binding stays tied to the one view tree it was built from, and a new tree needs a new binding.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.view.MineItemView;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootScrollView;

  @NonNull
  public final ImageView loginImage;

  @NonNull
  public final RelativeLayout loginRoot;

  @NonNull
  public final TextView loginTip1;

  @NonNull
  public final TextView loginTip2;

  @NonNull
  public final LayoutMineGerenyunshiLoginRootBinding loginRootLayout;

  /**
   * Bound to fslp_mine_setting; unlike most MineItemView fields, whose IDs start with mine_, this
   * one uses the fslp_ prefix, so search by that ID when tracing the layout.
   */
  @NonNull
  public final MineItemView setting;

  @NonNull
  public final RelativeLayout yunshiLayout;

  @NonNull
  public final MineItemView coupons;

  @NonNull
  public final MineItemView dashiOrder;

  @NonNull
  public final MineItemView fengshuiKnowledge;

  @NonNull
  public final MineItemView fengshuiLookWx;

  @NonNull
  public final MineItemView fengshuiRecord;

  @NonNull
  public final MineItemView helper;

  @NonNull
  public final MineItemView instructions;

  @NonNull
  public final MineItemView jieyiOrder;

  @NonNull
  public final MineItemView myCangbaoge;

  @NonNull
  public final MineItemView myLingfu;

  @NonNull
  public final MineItemView myMessage;

  @NonNull
  public final MineItemView myOrder;

  @NonNull
  public final MineItemView versionInstructions;

  @NonNull
  public final MineItemView zhaizhuAnalysis;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found before it calls this.
   */
  private FragmentMineBinding(@NonNull ScrollView rootScrollView, @NonNull ImageView loginImage,
      @NonNull RelativeLayout loginRoot, @NonNull TextView loginTip1, @NonNull TextView loginTip2,
      @NonNull LayoutMineGerenyunshiLoginRootBinding loginRootLayout,
      @NonNull MineItemView setting, @NonNull RelativeLayout yunshiLayout,
      @NonNull MineItemView coupons, @NonNull MineItemView dashiOrder,
      @NonNull MineItemView fengshuiKnowledge, @NonNull MineItemView fengshuiLookWx,
      @NonNull MineItemView fengshuiRecord, @NonNull MineItemView helper,
      @NonNull MineItemView instructions, @NonNull MineItemView jieyiOrder,
      @NonNull MineItemView myCangbaoge, @NonNull MineItemView myLingfu,
      @NonNull MineItemView myMessage, @NonNull MineItemView myOrder,
      @NonNull MineItemView versionInstructions, @NonNull MineItemView zhaizhuAnalysis) {
    this.rootScrollView = rootScrollView;
    this.loginImage = loginImage;
    this.loginRoot = loginRoot;
    this.loginTip1 = loginTip1;
    this.loginTip2 = loginTip2;
    this.loginRootLayout = loginRootLayout;
    this.setting = setting;
    this.yunshiLayout = yunshiLayout;
    this.coupons = coupons;
    this.dashiOrder = dashiOrder;
    this.fengshuiKnowledge = fengshuiKnowledge;
    this.fengshuiLookWx = fengshuiLookWx;
    this.fengshuiRecord = fengshuiRecord;
    this.helper = helper;
    this.instructions = instructions;
    this.jieyiOrder = jieyiOrder;
    this.myCangbaoge = myCangbaoge;
    this.myLingfu = myLingfu;
    this.myMessage = myMessage;
    this.myOrder = myOrder;
    this.versionInstructions = versionInstructions;
    this.zhaizhuAnalysis = zhaizhuAnalysis;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootScrollView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; when a parent is given it still supplies
    // LayoutParams for the root, so the XML sizing is kept whether or not the view is added below.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing the exception comes after the
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, when the block is left early, it names the view that was not
    // found.
    int id;
    // Labeled block: any break jumps past the return to the error path, so reaching the return
    // means every lookup succeeded.
    missingId: {
      id = R.id.fslp_login_image;
      // findChildViewById searches the views under rootView; a null result means no view with this
      // ID exists there.
      ImageView loginImage = ViewBindings.findChildViewById(rootView, id);
      if (loginImage == null) {
        break missingId;
      }

      id = R.id.fslp_login_root;
      RelativeLayout loginRoot = ViewBindings.findChildViewById(rootView, id);
      if (loginRoot == null) {
        break missingId;
      }

      id = R.id.fslp_login_tip1;
      TextView loginTip1 = ViewBindings.findChildViewById(rootView, id);
      if (loginTip1 == null) {
        break missingId;
      }

      id = R.id.fslp_login_tip2;
      TextView loginTip2 = ViewBindings.findChildViewById(rootView, id);
      if (loginTip2 == null) {
        break missingId;
      }

      id = R.id.fslp_mine_gerenyushi;
      // Fetched as a plain View because it is only handed to the nested binding's bind and is not
      // kept as a field itself.
      View loginRootView = ViewBindings.findChildViewById(rootView, id);
      if (loginRootView == null) {
        break missingId;
      }
      // The nested bind works only inside this subtree and runs before the remaining outer
      // lookups; any exception it throws stops the outer bind before the later IDs are checked.
      LayoutMineGerenyunshiLoginRootBinding loginRootLayout = LayoutMineGerenyunshiLoginRootBinding.bind(loginRootView);

      id = R.id.fslp_mine_setting;
      MineItemView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.fslp_mine_yunshi_layout;
      RelativeLayout yunshiLayout = ViewBindings.findChildViewById(rootView, id);
      if (yunshiLayout == null) {
        break missingId;
      }

      id = R.id.mine_coupons;
      MineItemView coupons = ViewBindings.findChildViewById(rootView, id);
      if (coupons == null) {
        break missingId;
      }

      id = R.id.mine_dashi_order;
      MineItemView dashiOrder = ViewBindings.findChildViewById(rootView, id);
      if (dashiOrder == null) {
        break missingId;
      }

      id = R.id.mine_fengshui_knowledge;
      MineItemView fengshuiKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (fengshuiKnowledge == null) {
        break missingId;
      }

      id = R.id.mine_fengshui_look_wx;
      MineItemView fengshuiLookWx = ViewBindings.findChildViewById(rootView, id);
      if (fengshuiLookWx == null) {
        break missingId;
      }

      id = R.id.mine_fengshui_record;
      MineItemView fengshuiRecord = ViewBindings.findChildViewById(rootView, id);
      if (fengshuiRecord == null) {
        break missingId;
      }

      id = R.id.mine_helper;
      MineItemView helper = ViewBindings.findChildViewById(rootView, id);
      if (helper == null) {
        break missingId;
      }

      id = R.id.mine_instructions;
      MineItemView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.mine_jieyi_order;
      MineItemView jieyiOrder = ViewBindings.findChildViewById(rootView, id);
      if (jieyiOrder == null) {
        break missingId;
      }

      id = R.id.mine_my_cangbaoge;
      MineItemView myCangbaoge = ViewBindings.findChildViewById(rootView, id);
      if (myCangbaoge == null) {
        break missingId;
      }

      id = R.id.mine_my_lingfu;
      MineItemView myLingfu = ViewBindings.findChildViewById(rootView, id);
      if (myLingfu == null) {
        break missingId;
      }

      id = R.id.mine_my_message;
      MineItemView myMessage = ViewBindings.findChildViewById(rootView, id);
      if (myMessage == null) {
        break missingId;
      }

      id = R.id.mine_my_order;
      MineItemView myOrder = ViewBindings.findChildViewById(rootView, id);
      if (myOrder == null) {
        break missingId;
      }

      id = R.id.mine_version_instructions;
      MineItemView versionInstructions = ViewBindings.findChildViewById(rootView, id);
      if (versionInstructions == null) {
        break missingId;
      }

      id = R.id.mine_zhaizhu_analysis;
      MineItemView zhaizhuAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (zhaizhuAnalysis == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ScrollView; any other root type fails
      // here with ClassCastException even though every child was found.
      return new FragmentMineBinding((ScrollView) rootView, loginImage, loginRoot, loginTip1,
          loginTip2, loginRootLayout, setting, yunshiLayout, coupons, dashiOrder, fengshuiKnowledge,
          fengshuiLookWx, fengshuiRecord, helper, instructions, jieyiOrder, myCangbaoge, myLingfu,
          myMessage, myOrder, versionInstructions, zhaizhuAnalysis);
    }
    // Reached only through a break, so id holds the first missing ID in lookup order. For example,
    // if fslp_login_tip2 is absent, the three earlier lookups succeed, the checks stop there, and
    // the name resolved here ends in id/fslp_login_tip2.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and of both inflate overloads
    // receive either a complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
