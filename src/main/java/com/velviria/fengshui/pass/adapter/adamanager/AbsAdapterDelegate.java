/*
 * Holds the hosting activity and the view type fixed at construction, leaving matching, holder
 * creation and binding to subclasses.
 */
package com.velviria.fengshui.pass.adapter.adamanager;

import android.app.Activity;

public abstract class AbsAdapterDelegate<T> implements AdapterDelegate<T> {
    protected Activity activity;
    protected int viewType;

    public AbsAdapterDelegate(Activity activity, int viewType) {
        this.viewType = viewType;
        this.activity = activity;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
