/*
 * A RefreshHandler that says a view can still scroll up when the view itself reports it can scroll
 * in direction -1.
 */
package com.talvavan.pay.refresh;

import android.view.View;


/**
 * 默认处理器，判断view是否还能向上滑动
 */
public class RefreshDefaultHandler implements RefreshHandler {

    public static boolean canViewScrollUp(View view) {
        return view.canScrollVertically(-1);
    }


    @Override
    public boolean canScrollUp(View view) {
        return canViewScrollUp(view);
    }
}
