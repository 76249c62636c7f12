/*
 * Binds a layout whose root FrameLayout is itself the content container. inflate loads
 * R.layout.activity_contain and passes the result to bind. bind checks that the view is not null,
 * casts it, and stores the same object as both root and container.
 */
package com.velviria.fengshui.lib_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velviria.fengshui.lib_base.R;

public final class ActivityContainBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout container;

    private ActivityContainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityContainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityContainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so the returned view is the layout root. It is added to parent only
        // when asked, and then parent must be non-null.
        View root = inflater.inflate(R.layout.activity_contain, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityContainBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // There is no child lookup: container and rootView are the same FrameLayout. A root of any
        // other type throws ClassCastException here.
        FrameLayout container = (FrameLayout) rootView;

        return new ActivityContainBinding((FrameLayout) rootView, container);
    }
}
