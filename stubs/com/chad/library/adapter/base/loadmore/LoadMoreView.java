// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served at that
// version): the row at the end of a list that shows the load-more state.
package com.chad.library.adapter.base.loadmore;

import android.view.View;
import android.view.ViewGroup;

public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public abstract View createView(ViewGroup parent);

    public abstract void convert(View view, int status);
}
