/*
 * Drives paging for an EditAdapter: after each scroll, if load-more is enabled, the list holds
 * more than one page, the last item is visible and no load is running, it calls onLoadMore. Only
 * LinearLayoutManager and its subclasses are handled; other layout managers are ignored.
 */
package com.velviria.fengshui.pass.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private RecyclerView recyclerView;

    public LoadMoreScrollListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // The callback's recyclerView parameter is inspected here, and its adapter must be an
        // EditAdapter for this cast.
        EditAdapter adapter = (EditAdapter) recyclerView.getAdapter();

        if (layoutManager == null) {
            throw new RuntimeException("you should call setLayoutManager() first!!");
        } else if (layoutManager instanceof LinearLayoutManager) {
            int lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

            if (adapter.loadMoreEnabled) {
                // Example: with a page size of 20, 20 items never trigger loading because one page
                // already shows them all; with 21 items, reaching position 20 calls onLoadMore.
                if (adapter.getItemCount() > adapter.getPageSize()) { //显示所有的条目时，必须要大于1页的数量大小，否则一页就能显示完
                    if (lastPosition == (adapter.getItemCount() - 1) && !adapter.isLoading()) {
                        adapter.onLoadMore();
                    }
                }
            }
        }
    }
}
