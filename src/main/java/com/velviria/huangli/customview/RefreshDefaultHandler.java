/*
 * Default RefreshHandler whose canRefresh reports whether the content view can still scroll toward
 * its top.
 */
package com.velviria.huangli.customview;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.velviria.huangli.impl.RefreshHandler;

public class RefreshDefaultHandler implements RefreshHandler {

    public static boolean canScrollUp(View mScrollView) {
        // Direction -1 checks upward scrolling; true means the content is not at its top.
        return ViewCompat.canScrollVertically(mScrollView, -1);
    }

    @Override
    public boolean canRefresh(View content) {
        return canScrollUp(content);
    }
}
