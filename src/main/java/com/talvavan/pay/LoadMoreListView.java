/*
 * A ListView that asks a listener for the next page in two ways: automatically, when a touch
 * scroll or fling reaches the last rows, or when its footer view is clicked. Both paths meet in
 * loadMore, which uses the loading and hasMore flags so a request goes out only when none is
 * already in flight. The list keeps its own scroll listener and forwards every scroll event to the
 * one set through setScrollListener.
 */
package com.talvavan.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreListView extends ListView {
	private boolean loading = false;
	private boolean autoLoadBlocked = false;
	private boolean hasMore = true;
	private LoadMoreListener loadMoreCallback;
	private FooterView footerView;
	private OnScrollListener scrollListener;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The listener is registered on super because this internal listener takes the single
		// slot, and outside listeners are forwarded from it. scrollState starts at -1, so scroll
		// events that arrive before any user gesture never trigger loading.
		super.setOnScrollListener(new OnScrollListener() {
			int scrollState = -1;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (null != scrollListener) {
					scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				int ablevisible = firstVisibleItem + visibleItemCount;
				// Loading fires once the end of the visible range reaches the second-to-last item
				// or goes past it. For example, with 20 items, a first visible item of 12 and 7
				// visible items give 19, which is not below 19, so loading starts.
				if (!(ablevisible < totalItemCount - 1)) {
					if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
							|| scrollState == OnScrollListener.SCROLL_STATE_FLING) {
						autoLoadMore();
					}
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (null != scrollListener) {
					scrollListener.onScrollStateChanged(view, scrollState);
				}
				this.scrollState = scrollState;
			}
		});
	}

	private void loadMore() {
		if (!loading && hasMore) {
			// The flag is set before the callback so the repeated onScroll events of one fling
			// don't request the same page again.
			loading = true;
			if (null != footerView) {
				footerView.setFooterState(1);
			}
			if (null != loadMoreCallback) {
				loadMoreCallback.onLoadMore();
			}
		}
	}

	private void autoLoadMore() {
		if (autoLoadBlocked) {
			return;
		}
		loadMore();
	}

	/**
	 * set the load more event callback here..
	 */
	public void setLoadMoreListener(LoadMoreListener listener) {
		this.loadMoreCallback = listener;
	}

	/**
	 * set the more view; clicking it triggers loading more
	 */
	public void setLoadMoreView(FooterView footerView) {
		this.footerView = footerView;
		// A click goes straight to loadMore, so it ignores autoLoadBlocked but still respects the
		// loading and hasMore guards.
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
	}

	/**
	 * set the scroll listener call back
	 */
	public void setScrollListener(OnScrollListener onScrollListener) {
		this.scrollListener = onScrollListener;
	}

	public interface LoadMoreListener {
		void onLoadMore();
	}
}
