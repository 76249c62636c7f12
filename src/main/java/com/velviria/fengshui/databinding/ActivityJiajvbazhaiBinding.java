/*
 * Binds the activity_jiajvbazhai layout to typed fields: two RecyclerViews and three TextViews
 * under a LinearLayout root. inflate builds the tree and passes its root to bind. bind finds the
 * five children by id and returns a binding, or throws naming the first id it could not find.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class ActivityJiajvbazhaiBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the root to LinearLayout, so a layout whose root is another
     * type throws ClassCastException.
     */
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final RecyclerView chanjing;

    @NonNull
    public final RecyclerView gongwei;

    @NonNull
    public final TextView bazhaiXian;

    @NonNull
    public final TextView bazhaiZuo;

    /**
     * Typed as TextView, and filled in bind from the id statrPay; the layout must declare that id
     * with that exact spelling for the lookup to succeed.
     */
    @NonNull
    public final TextView startPay;

    /**
     * Private, so every instance comes from bind with all five children already found.
     */
    private ActivityJiajvbazhaiBinding(@NonNull LinearLayout rootLayout,
            @NonNull RecyclerView chanjing, @NonNull RecyclerView gongwei,
            @NonNull TextView bazhaiXian, @NonNull TextView bazhaiZuo,
            @NonNull TextView startPay) {
        this.rootLayout = rootLayout;
        this.chanjing = chanjing;
        this.gongwei = gongwei;
        this.bazhaiXian = bazhaiXian;
        this.bazhaiZuo = bazhaiZuo;
        this.startPay = startPay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityJiajvbazhaiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityJiajvbazhaiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout's own root comes back. The parent only provides
        // layout params, and attaching happens below if asked.
        View root = inflater.inflate(R.layout.activity_jiajvbazhai, parent, false);
        // attachToParent true with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityJiajvbazhaiBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one breaks out with its id.
        int id;
        // A failed lookup leaves the labelled block with id set to the id just searched. Order
        // matters: if bazhaiGongwei and statrPay are both missing, the message names
        // bazhaiGongwei.
        missingId: {
            id = R.id.bazhaiChanjing;
            RecyclerView chanjing = ViewBindings.findChildViewById(rootView, id);
            if (chanjing == null) {
                break missingId;
            }

            id = R.id.bazhaiGongwei;
            RecyclerView gongwei = ViewBindings.findChildViewById(rootView, id);
            if (gongwei == null) {
                break missingId;
            }

            id = R.id.jiajvBazhaiXian;
            TextView bazhaiXian = ViewBindings.findChildViewById(rootView, id);
            if (bazhaiXian == null) {
                break missingId;
            }

            id = R.id.jiajvBazhaiZuo;
            TextView bazhaiZuo = ViewBindings.findChildViewById(rootView, id);
            if (bazhaiZuo == null) {
                break missingId;
            }

            id = R.id.statrPay;
            TextView startPay = ViewBindings.findChildViewById(rootView, id);
            if (startPay == null) {
                break missingId;
            }

            // Reached only after all five lookups returned non-null; a child of the wrong class
            // throws ClassCastException at its assignment instead.
            return new ActivityJiajvbazhaiBinding((LinearLayout) rootView, chanjing, gongwei,
                    bazhaiXian, bazhaiZuo, startPay);
        }
        // Resource name of the missing id, in package:type/entry form, for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
