/*
 * Binds the activity_jianzhu layout to typed fields under a FrameLayout root: a CanDragLayout with
 * an ImageView, a second ImageView, a RecyclerView, a ConstraintLayout footer, a TextView and a
 * LoadStateView. inflate builds the tree and passes its root to bind. bind looks up the seven
 * children by id in order. It returns a binding only when all are found, and otherwise throws with
 * the first missing id's name.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.order.LoadStateView;
import calravio.talvavan.com.lib.weight.CanDragLayout;

public final class ActivityJianzhuBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the root view to FrameLayout, so a layout with another root
     * type throws ClassCastException.
     */
    @NonNull
    private final FrameLayout rootLayout;

    /**
     * Looked up under can_drag_content, an id another layout's binding also uses. The search is
     * limited to this root's descendants, so only this screen's view is bound.
     */
    @NonNull
    public final ImageView canDragContent;

    @NonNull
    public final CanDragLayout dragLayout;

    /**
     * Filled from fslp_bazhai_bottom_ad; the field name differs from the id, so a search by id
     * will not find the field name.
     */
    @NonNull
    public final ImageView bottomAd;

    @NonNull
    public final RecyclerView bazhaiList;

    @NonNull
    public final ConstraintLayout showFooter;

    @NonNull
    public final TextView unlockAllButton;

    /**
     * Filled from fslp_state_lsv. bind casts to LoadStateView, so the layout must declare that
     * class or a subclass of it.
     */
    @NonNull
    public final LoadStateView stateView;

    /**
     * Private, so instances exist only after bind has found all seven children non-null.
     */
    private ActivityJianzhuBinding(@NonNull FrameLayout rootLayout,
            @NonNull ImageView canDragContent, @NonNull CanDragLayout dragLayout,
            @NonNull ImageView bottomAd, @NonNull RecyclerView bazhaiList,
            @NonNull ConstraintLayout showFooter, @NonNull TextView unlockAllButton,
            @NonNull LoadStateView stateView) {
        this.rootLayout = rootLayout;
        this.canDragContent = canDragContent;
        this.dragLayout = dragLayout;
        this.bottomAd = bottomAd;
        this.bazhaiList = bazhaiList;
        this.showFooter = showFooter;
        this.unlockAllButton = unlockAllButton;
        this.stateView = stateView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * Form with no parent: the root is neither attached nor given parent-derived layout params.
     */
    @NonNull
    public static ActivityJianzhuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityJianzhuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the call returns the layout's root rather than the
        // parent. The parent, if given, only shapes the layout params.
        View root = inflater.inflate(R.layout.activity_jianzhu, parent, false);
        // attachToParent true requires a non-null parent; a null one makes addView throw
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityJianzhuBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one breaks out with its id.
        int id;
        // Each failed lookup breaks out of the labelled block with id still set to the id just
        // searched. Lookups are ordered, so if fslp_bazhai_rcv and fslp_state_lsv are both absent,
        // the message names fslp_bazhai_rcv.
        missingId: {
            id = R.id.can_drag_content;
            // The generic result is cast to the declared type, so a view with the right id but
            // another class throws ClassCastException here, not the missing-view exception.
            ImageView canDragContent = ViewBindings.findChildViewById(rootView, id);
            if (canDragContent == null) {
                break missingId;
            }

            id = R.id.dragLayout;
            CanDragLayout dragLayout = ViewBindings.findChildViewById(rootView, id);
            if (dragLayout == null) {
                break missingId;
            }

            id = R.id.fslp_bazhai_bottom_ad;
            ImageView bottomAd = ViewBindings.findChildViewById(rootView, id);
            if (bottomAd == null) {
                break missingId;
            }

            id = R.id.fslp_bazhai_rcv;
            RecyclerView bazhaiList = ViewBindings.findChildViewById(rootView, id);
            if (bazhaiList == null) {
                break missingId;
            }

            id = R.id.fslp_bazhai_show_ft;
            ConstraintLayout showFooter = ViewBindings.findChildViewById(rootView, id);
            if (showFooter == null) {
                break missingId;
            }

            id = R.id.fslp_jiesuo_all_btn;
            TextView unlockAllButton = ViewBindings.findChildViewById(rootView, id);
            if (unlockAllButton == null) {
                break missingId;
            }

            // stateView must be a LoadStateView from com.velviria.fengshui.pass.order, a different
            // package from CanDragLayout.
            id = R.id.fslp_state_lsv;
            LoadStateView stateView = ViewBindings.findChildViewById(rootView, id);
            if (stateView == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded.
            return new ActivityJianzhuBinding((FrameLayout) rootView, canDragContent, dragLayout,
                    bottomAd, bazhaiList, showFooter, unlockAllButton, stateView);
        }
        // Converts the numeric id into its package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
