/*
 * Lets the owner bind a RefreshHandler and a view that decide whether the child can still scroll
 * up, which controls when the pull-to-refresh gesture may start.
 */
package com.velviria.huangli.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velviria.huangli.impl.RefreshHandler;

public class RefreshLayout extends SwipeRefreshLayout {
    private RefreshHandler refreshHandler;
    private View handlerView;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindHandler(RefreshHandler handler, View view) {
        this.refreshHandler = handler;
        this.handlerView = view;
    }

    @Override
    public boolean canChildScrollUp() {
        // Both the handler and the view must be bound; until bindHandler sets both, the stock
        // SwipeRefreshLayout child-scroll check applies.
        if (refreshHandler != null && handlerView != null) {
            return refreshHandler.canRefresh(handlerView);
        }
        return super.canChildScrollUp();
    }
}
