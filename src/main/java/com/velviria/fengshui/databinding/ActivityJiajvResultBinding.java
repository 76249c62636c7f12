/*
 * Binds the activity_jiajv_result layout to typed fields under a ConstraintLayout root: a
 * TabLayout, a ViewPager, a RecyclerView, a second ConstraintLayout, a CanDragLayout, two
 * ImageViews, two LinearLayouts and a TextView. inflate builds the tree and passes its root to
 * bind. bind looks up the ten children by id in a fixed order and returns a binding only if every
 * one is present. Otherwise it throws with the resource name of the first missing id.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velviria.fengshui.R;
import calravio.talvavan.com.lib.weight.CanDragLayout;

public final class ActivityJiajvResultBinding implements ViewBinding {
    /**
     * Root returned by getRoot. bind casts the view it receives to ConstraintLayout, so a root of
     * any other type throws ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Looked up under can_drag_content, the only id here without the jiajv prefix; the same id is
     * bound by another layout's binding. The search covers only the views under this root, so
     * views of other screens with that id are not found.
     */
    @NonNull
    public final ImageView canDragContent;

    /**
     * Filled from id jiajvBuyAlert. CanDragLayout comes from a library package, so the view in the
     * layout must be that class or a subclass of it, or the cast in bind fails.
     */
    @NonNull
    public final CanDragLayout buyAlert;

    @NonNull
    public final LinearLayout change;

    @NonNull
    public final ImageView changeBtn;

    @NonNull
    public final ConstraintLayout chooseGroup;

    @NonNull
    public final RecyclerView chooseList;

    /**
     * The androidx ViewPager, not ViewPager2. bind casts the found view to this exact type, so
     * swapping the widget in the layout also needs this field changed.
     */
    @NonNull
    public final ViewPager content;

    @NonNull
    public final TabLayout tab;

    @NonNull
    public final LinearLayout tabBox;

    @NonNull
    public final TextView titleScale;

    /**
     * Private, so instances come only from bind, after all ten children were found non-null.
     */
    private ActivityJiajvResultBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView canDragContent, @NonNull CanDragLayout buyAlert,
            @NonNull LinearLayout change, @NonNull ImageView changeBtn,
            @NonNull ConstraintLayout chooseGroup, @NonNull RecyclerView chooseList,
            @NonNull ViewPager content, @NonNull TabLayout tab, @NonNull LinearLayout tabBox,
            @NonNull TextView titleScale) {
        this.rootLayout = rootLayout;
        this.canDragContent = canDragContent;
        this.buyAlert = buyAlert;
        this.change = change;
        this.changeBtn = changeBtn;
        this.chooseGroup = chooseGroup;
        this.chooseList = chooseList;
        this.content = content;
        this.tab = tab;
        this.tabBox = tabBox;
        this.titleScale = titleScale;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Form with no parent and no attaching; the root gets no parent-derived layout params.
     */
    @NonNull
    public static ActivityJiajvResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityJiajvResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout's own root. The parent only
        // supplies layout params, and attaching happens by hand below.
        View root = inflater.inflate(R.layout.activity_jiajv_result, parent, false);
        // With attachToParent true the parent must not be null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityJiajvResultBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one breaks out with its id.
        int id;
        // Labelled block: a failed lookup breaks out while id still holds the id just searched.
        // Lookups run top to bottom, so with jiajvChange and jiajvTab both missing, id is
        // jiajvChange when the block is left and the message names that one.
        missingId: {
            id = R.id.can_drag_content;
            // The generic result is cast to the declared type, so a view that has the right id but
            // the wrong class throws ClassCastException here.
            ImageView canDragContent = ViewBindings.findChildViewById(rootView, id);
            if (canDragContent == null) {
                break missingId;
            }

            id = R.id.jiajvBuyAlert;
            CanDragLayout buyAlert = ViewBindings.findChildViewById(rootView, id);
            if (buyAlert == null) {
                break missingId;
            }

            id = R.id.jiajvChange;
            LinearLayout change = ViewBindings.findChildViewById(rootView, id);
            if (change == null) {
                break missingId;
            }

            id = R.id.jiajvChangeBtn;
            ImageView changeBtn = ViewBindings.findChildViewById(rootView, id);
            if (changeBtn == null) {
                break missingId;
            }

            id = R.id.jiajvChooseGroup;
            ConstraintLayout chooseGroup = ViewBindings.findChildViewById(rootView, id);
            if (chooseGroup == null) {
                break missingId;
            }

            id = R.id.jiajvChooseList;
            RecyclerView chooseList = ViewBindings.findChildViewById(rootView, id);
            if (chooseList == null) {
                break missingId;
            }

            id = R.id.jiajvContent;
            ViewPager content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.jiajvTab;
            TabLayout tab = ViewBindings.findChildViewById(rootView, id);
            if (tab == null) {
                break missingId;
            }

            id = R.id.jiajvTabBox;
            LinearLayout tabBox = ViewBindings.findChildViewById(rootView, id);
            if (tabBox == null) {
                break missingId;
            }

            id = R.id.jiajvTitleScale;
            TextView titleScale = ViewBindings.findChildViewById(rootView, id);
            if (titleScale == null) {
                break missingId;
            }

            // Only reached once all ten lookups have returned non-null.
            return new ActivityJiajvResultBinding((ConstraintLayout) rootView, canDragContent,
                    buyAlert, change, changeBtn, chooseGroup, chooseList, content, tab, tabBox,
                    titleScale);
        }
        // Turns the numeric id into its package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
