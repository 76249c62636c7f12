/*
 * Builds a pull-to-refresh list screen entirely in code and leaves the data to the subclass.
 * onPageLoaded records the current and total page. Once the last row shows, the scroll listener
 * asks loadNextPage for page + 1, and the loading flag blocks repeat requests until the next
 * onPageLoaded. A pull calls refreshData, and onPageLoaded stops the spinner. PTRListAdapter
 * creates a row view only when none is recycled and binds it on every call.
 */
package com.velviria.huangli.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velviria.huangli.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The almanac's pull-to-refresh list: the subclass makes and binds each row, reloads on a pull
 * (refreshData) and loads the next page when the list reaches its end while pages remain
 * (loadNextPage). An empty list shows the empty text (setEmptyState).
 */
public abstract class AlcBasePTRListFragment<T> extends AlcBaseFragment {
    /**
     * Created with the fragment, so a subclass can fill its list before the view exists.
     */
    protected PTRListAdapter mAdapter = new PTRListAdapter();
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;
    /**
     * Stays 0, as does totalPages, until the first onPageLoaded, so scrolling requests nothing
     * before that call.
     */
    private int page;
    private int totalPages;
    /**
     * If a load never reports back through onPageLoaded, this stays true and no further page is
     * requested.
     */
    private boolean loading;

    /** Loads the given page; the subclass reports it with onPageLoaded. */
    protected abstract void loadNextPage(AbsListView view, int page);

    public abstract View createItemView(LayoutInflater inflater, int position, T item);

    /** Called after bindItemView on every bind. */
    public abstract void onItemExtraBind(View convertView, T item);

    public abstract void bindItemView(View view, int index, T item);

    /** Reloads the list from the first page (pull to refresh). */
    public abstract void refreshData();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ListView listView = new ListView(context);
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: on page 1 of 3 with 20 rows, a first visible index of 12 plus 8 visible
                // rows reaches 20, so page 2 is requested. An empty list never triggers a load.
                if (!loading && page < totalPages && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loading = true;
                    loadNextPage(view, page + 1);
                }
            }
        });
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.addView(listView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        emptyView = new TextView(context);
        emptyView.setText(R.string.alc_list_empty);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);

        FrameLayout root = new FrameLayout(context);
        root.addView(refreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the refresh layout, so the empty text is drawn on top of the list when it
        // shows.
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    public void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /** A page has arrived: the refresh ends, the empty text hides, further pages may load. */
    public void onPageLoaded(int page, int totalPages) {
        // Must follow createContentView, since it uses the views made there. It always hides the
        // empty text, so any setEmptyState(true) has to come after it.
        this.page = page;
        this.totalPages = totalPages;
        loading = false;
        refreshLayout.setRefreshing(false);
        setEmptyState(false);
    }

    public void setEmptyState(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public class PTRListAdapter extends BaseAdapter {
        private List<T> list = new ArrayList<>();

        public List<T> getList() {
            return list;
        }

        public void setList(List<T> list) {
            this.list = list;
        }

        /**
         * Does not notify the list; call notifyDataChanged afterwards.
         */
        public void removeItem(int index) {
            list.remove(index);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public T getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            T item = list.get(position);
            // A recycled view skips creation but is bound again, so bindItemView must reset every
            // field it shows.
            if (convertView == null) {
                convertView = createItemView(LayoutInflater.from(parent.getContext()), position, item);
            }
            bindItemView(convertView, position, item);
            onItemExtraBind(convertView, item);
            return convertView;
        }
    }
}
