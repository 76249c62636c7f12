/*
 * A paged list adapter with swipe-to-edit rows and a trailing load-more footer. Subclasses supply
 * item holders and item binding. This class adds one footer row once the list holds at least
 * pageSize items and draws the footer text from loadState. Every bound EditLayout is remembered so
 * setEditMode can open or close all rows at once. currentLayout tracks the one row whose back view
 * is open and is updated by each layout's state listener. Callers switch to loading with
 * showLoading, append a page with addItems, and finish with showNoMore.
 */
package com.velviria.fengshui.pass.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.view.EditLayout;
import com.velviria.fengshui.pass.view.EditViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class EditAdapter<T> extends RecyclerView.Adapter {
    protected Context context;
    protected List<T> items;
    private boolean editMode = false;
    /**
     * The row whose back view was last opened, or null when none is open; it changes only through
     * the layout state listener or clearCurrentLayout.
     */
    private EditLayout currentLayout;

    /**
     * Every EditLayout bound so far, without duplicates, so edit-mode changes also reach rows
     * bound earlier.
     */
    private List<EditLayout> layouts = new ArrayList<>();
    boolean loadMoreEnabled = true;
    private int pageSize = 10;
    boolean loading = false;

    /**
     * Footer state read when the footer binds: 1 loading, 2 no more items, 3 failed with tap to
     * retry; any other value leaves the footer text as it was.
     */
    public int loadState;

    public EditAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    private EditLayout.OnItemSortListener sortListener;

    protected abstract void onLoadMore();

    public class BottomViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public BottomViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.bottom_title);

        }
    }

    //设置item拖动排序监听器
    public void setOnItemSortListener(EditLayout.OnItemSortListener onItemSortListener) {
        this.sortListener = onItemSortListener;
    }

    private void closeAllLayouts() {
        for (EditLayout layout : layouts) {
            layout.closeContent();
        }
    }

    private void openAllLayouts() {
        for (EditLayout layout : layouts) {
            layout.openActionView();
        }
    }

    public abstract EditViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItem(EditViewHolder viewHolder, int position);

    public void clearCurrentLayout() {
        currentLayout = null;
    }

    @Override
    public int getItemCount() {
        // Below pageSize there is no footer and loadMoreEnabled is switched off. For example, 7
        // items give a count of 7, while 10 items give 11, the last row being the footer.
        if (items.size() < pageSize) {
            loadMoreEnabled = false;
            return items.size();
        } else {
            return items.size() + 1;
        }
    }

    // 1:普通项，2:底部加载更多项
    @Override
    public int getItemViewType(int position) {
        // The footer sits at index items.size(), which exists only when getItemCount added the
        // extra row, so this repeats the same pageSize check.
        if (items.size() < pageSize) {
            return 1;
        } else if (position == items.size()) {
            return 2;
        } else {
            return 1;
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void addItems(List items) {
        int iPos = this.items.size();
        this.items.addAll(items);
        // Notifies the newly added positions as inserted, then clears the loading flag so another
        // page may be requested.
        notifyItemRangeInserted(iPos, items.size());
        setLoading(false);
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);
        if (2 == type) {

            BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
                final TextView titleView = bottomViewHolder.titleView;
                switch (loadState) {
                    case 2: // 没有更多
                        titleView.setText("没有更多了");
                        holder.itemView.setOnClickListener(null);
                        loadMoreEnabled = false;
                        break;
                    case 1: // 加载中
                        titleView.setText("加载中");
                        holder.itemView.setOnClickListener(null);
                        loadMoreEnabled = true;
                        break;
                    case 3: // 加载失败
                        titleView.setText("加载失败请点击重试");
                        // Tapping the failed footer shows the loading text at once and asks the
                        // subclass for the page again. The other states remove the listener, so
                        // taps on the footer do nothing there.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                titleView.setText("加载中");
                                EditAdapter.this.onLoadMore();
                            }
                        });
                        loadMoreEnabled = true;
                        break;
                }

            return;
        }

        final EditViewHolder viewHolder = (EditViewHolder) holder;
        EditLayout layout = viewHolder.swipeLayout;
        // Holders are recycled, so the layout is closed and its edit flag is reset before binding;
        // otherwise a reused row would keep the open state of its previous item.
        layout.closeContent();

        if (!layouts.contains(layout)) {
            layouts.add(layout);
        }
        //设置是否为编辑模式
        layout.setEdit(editMode);

        onBindItem(viewHolder, position);

        // 按下内容区域时：编辑模式下打开当前项的操作视图，否则打开本项背面
        viewHolder.contentView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (editMode && currentLayout != null) {
                        currentLayout.openActionView();
                    } else {
                        layout.openBackView();
                    }
                }
                // Returning true consumes the whole gesture, so the content view's own click
                // handling never runs.
                return true;
            }
        });

        // 设置所有的背面打开关闭的时候的监听。
        layout.setOnDragStateChangeListener(new EditLayout.OnStateChangeListener() {
            @Override
            public void onBackViewOpened(EditLayout targetView) {

                // Only one row counts as current, so opening another row's back view replaces the
                // previous one.
                if (currentLayout != targetView) {
                    currentLayout = targetView;
                }
            }

            @Override
            public void onActionViewOpened(EditLayout targetView) {
                // The field is cleared only when the current row itself closes or returns to its
                // action view; events from other rows leave the open row tracked.
                if (currentLayout == targetView) {
                    currentLayout = null;
                }
            }

            @Override
            public void onClosed(EditLayout targetView) {
                if (currentLayout == targetView) {
                    currentLayout = null;
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 2) {
            viewHolder = new BottomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fslp_record_loadmore_layout, parent, false));
        } else {
            viewHolder = onCreateItemViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    public int getPageSize() {
        return pageSize;
    }

    public EditLayout getCurrentLayout() {
        return currentLayout;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Opens or closes every remembered layout, then sets each one's edit flag. Rows bound later
     * pick up the mode in onBindViewHolder.
     */
    public void setEditMode(boolean edit) {
        this.editMode = edit;
        if (editMode) {
            openAllLayouts();
        } else {
            closeAllLayouts();
        }
        for (EditLayout layout : layouts) {
            layout.setEdit(editMode);
        }
    }

    public void showNoMore() {
        loadState = 2;
        // items.size() is the footer's position, so only the footer is rebound to show the new
        // state.
        notifyItemChanged(items.size());
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void showLoading() {
        loadState = 1;
        notifyItemChanged(items.size());
        setLoading(true);
    }


}
