/*
 * Binds the activity_login_tip_dialog layout to four TextViews under a LinearLayout root: a title,
 * a content text, and cancel and confirm controls. inflate builds the tree and passes its root to
 * bind. bind finds each child by id and returns a binding, or throws naming the first id it could
 * not find.
 */
package com.velviria.fengshui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.fengshui.R;

public final class ActivityLoginTipDialogBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the root view to LinearLayout, so any other root type throws
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final TextView contentText;

    /**
     * Both dialog controls are typed as TextView. The cast in bind accepts any subclass, so the
     * layout may declare them as Button without changing this code.
     */
    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final TextView titleText;

    /**
     * Private, so instances come only from bind, after all four children were found non-null.
     */
    private ActivityLoginTipDialogBinding(@NonNull LinearLayout rootLayout,
            @NonNull TextView contentText, @NonNull TextView cancelButton,
            @NonNull TextView confirmButton, @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.contentText = contentText;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityLoginTipDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginTipDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the dialog layout's own root comes back. The parent only
        // supplies layout params, and attaching happens below.
        View root = inflater.inflate(R.layout.activity_login_tip_dialog, parent, false);
        // With attachToParent true the parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginTipDialogBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one breaks out with its id.
        int id;
        // A failed lookup leaves the labelled block with id holding the id just searched. Checks
        // run in order, so with fslp_login_dialog_cancel and fslp_title_login_dialog both missing,
        // the message names the cancel id.
        missingId: {
            id = R.id.fslp_content_login_dialog;
            TextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.fslp_login_dialog_cancel;
            TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.fslp_login_dialog_confirm;
            TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.fslp_title_login_dialog;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Only reached when all four lookups returned non-null.
            return new ActivityLoginTipDialogBinding((LinearLayout) rootView, contentText,
                    cancelButton, confirmButton, titleText);
        }
        // Resource name in package:type/entry form, used in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
