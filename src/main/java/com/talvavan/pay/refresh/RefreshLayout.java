/*
 * A SwipeRefreshLayout whose "can the child scroll up" check is handed to a RefreshHandler for one
 * chosen view.
 */
package com.talvavan.pay.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshLayout extends SwipeRefreshLayout {

    private View scrollView;
    private RefreshHandler refreshHandler;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        // If either the handler or the view is null, the parent's own check decides.
        if (refreshHandler != null && scrollView != null) {
            return refreshHandler.canScrollUp(scrollView);
        }
        return super.canChildScrollUp();
    }


}
