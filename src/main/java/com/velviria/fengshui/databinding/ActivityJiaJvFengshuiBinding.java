/*
 * Binds the views of the activity_jia_jv_fengshui layout to typed fields: a title TextView, three
 * ResizableImageView images, a RecyclerView and a Button. Either inflate overload builds the view
 * tree and hands its root to bind. bind finds each child by id and returns a filled binding, or
 * throws naming the first id it could not find. Callers then reach the views through the public
 * fields and through getRoot.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.view.ResizableImageView;

public final class ActivityJiaJvFengshuiBinding implements ViewBinding {
    /**
     * Root of the tree, returned by getRoot. bind casts the view it is given to ConstraintLayout,
     * so a root of any other type fails with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView fengshuiTitle;

    @NonNull
    public final ResizableImageView jianFang;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ResizableImageView shiJing;

    @NonNull
    public final Button startPay;

    @NonNull
    public final ResizableImageView zhaiZhu;

    private ActivityJiaJvFengshuiBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull TextView fengshuiTitle, @NonNull ResizableImageView jianFang,
            @NonNull RecyclerView list, @NonNull ResizableImageView shiJing,
            @NonNull Button startPay, @NonNull ResizableImageView zhaiZhu) {
        this.rootLayout = rootLayout;
        this.fengshuiTitle = fengshuiTitle;
        this.jianFang = jianFang;
        this.list = list;
        this.shiJing = shiJing;
        this.startPay = startPay;
        this.zhaiZhu = zhaiZhu;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Form with no parent: the root gets no layout params taken from a parent and is not attached
     * anywhere.
     */
    @NonNull
    public static ActivityJiaJvFengshuiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityJiaJvFengshuiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. The parent is still passed so the inflater can build
        // layout params of the parent's type. Attaching is done by hand below, so inflate returns
        // the layout's own root rather than the parent, and bind receives that root.
        View root = inflater.inflate(R.layout.activity_jia_jv_fengshui, parent, false);
        // attachToParent true needs a non-null parent; with null, addView is called on null and
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityJiaJvFengshuiBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one breaks out with its id.
        int id;
        // On each failed lookup the labelled block is left early, with id still holding the id
        // just searched, so the code after it knows which view was absent. Checks run in the
        // written order, so only the first gap is reported: if both jiajvList and jiajvZhaiZhu are
        // absent, the message names jiajvList.
        missingId: {
            id = R.id.jiajvFengshuiTitle;
            // The generic return is cast to the declared type, so a view with this id but another
            // class throws ClassCastException instead of breaking out.
            TextView fengshuiTitle = ViewBindings.findChildViewById(rootView, id);
            if (fengshuiTitle == null) {
                break missingId;
            }

            id = R.id.jiajvJianFang;
            ResizableImageView jianFang = ViewBindings.findChildViewById(rootView, id);
            if (jianFang == null) {
                break missingId;
            }

            id = R.id.jiajvList;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.jiajvShiJing;
            ResizableImageView shiJing = ViewBindings.findChildViewById(rootView, id);
            if (shiJing == null) {
                break missingId;
            }

            id = R.id.jiajvStartPay;
            Button startPay = ViewBindings.findChildViewById(rootView, id);
            if (startPay == null) {
                break missingId;
            }

            id = R.id.jiajvZhaiZhu;
            ResizableImageView zhaiZhu = ViewBindings.findChildViewById(rootView, id);
            if (zhaiZhu == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded.
            return new ActivityJiaJvFengshuiBinding((ConstraintLayout) rootView, fengshuiTitle,
                    jianFang, list, shiJing, startPay, zhaiZhu);
        }
        // getResourceName gives the full package:type/entry name of the id, used to build the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
