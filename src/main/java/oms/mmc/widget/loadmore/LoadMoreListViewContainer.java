/*
 * Finds the ListView among its children and watches its scrolling; once the last row is visible,
 * loadMore asks the handler for the next page. The loading flag allows one request at a time and
 * stays set until loadMoreFinish, which also stores whether more pages exist and updates the
 * optional footer.
 */
package oms.mmc.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Wraps the ListView inside it: when the list is scrolled to its last row and more pages exist,
 * the handler is asked for the next page, once at a time. The default footer shows the state.
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {

    private ListView listView;
    private LoadMoreHandler handler;
    private TextView footer;
    /**
     * Starts true so the first request can happen before any result has come.
     */
    private boolean hasMore = true;
    private boolean loading;
    private boolean showLoadingForFirstPage;
    /**
     * While the first page loads, the footer stays hidden unless showLoadingForFirstPage is set.
     */
    private boolean firstPage = true;

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        list();
    }

    /** The ListView inside, hooked to ask for more at its end. */
    private ListView list() {
        // The ListView is found once, after inflation or from useDefaultFooter, and its scroll
        // listener is replaced; later calls just return it.
        for (int i = 0; listView == null && i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                listView = (ListView) getChildAt(i);
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int first, int visible, int total) {
                        // The last row is visible when first + visible reaches total; an empty
                        // list (total 0) never asks.
                        if (total > 0 && first + visible >= total) {
                            loadMore();
                        }
                    }
                });
            }
        }
        return listView;
    }

    private void loadMore() {
        if (loading || !hasMore || handler == null) {
            return;
        }
        loading = true;
        if (footer != null && (!firstPage || showLoadingForFirstPage)) {
            footer.setVisibility(View.VISIBLE);
            footer.setText("加载中…");
        }
        handler.onLoadMore(this);
    }

    @Override
    public void useDefaultFooter() {
        // The footer is added once, and only when a ListView exists; it cannot be selected and
        // stays hidden until a load shows it.
        if (footer == null && list() != null) {
            footer = new TextView(getContext());
            footer.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            footer.setPadding(pad, pad, pad, pad);
            footer.setVisibility(View.GONE);
            listView.addFooterView(footer, null, false);
        }
    }

    @Override
    public void setShowLoadingForFirstPage(boolean show) {
        showLoadingForFirstPage = show;
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.handler = handler;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        // Clearing the busy flag lets the next scroll to the end ask again.
        loading = false;
        firstPage = false;
        this.hasMore = hasMore;
        if (footer != null) {
            footer.setVisibility(View.VISIBLE);
            footer.setText(emptyResult ? "暂无数据" : hasMore ? "上拉加载更多" : "没有更多了");
        }
    }
}
