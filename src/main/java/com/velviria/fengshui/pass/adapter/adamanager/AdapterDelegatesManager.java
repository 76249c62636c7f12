/*
 * Delegates are stored under the view type each one reports, and the adapter's three calls are
 * routed to them by that type. A type only works after its delegate is added with addDelegate.
 */
package com.velviria.fengshui.pass.adapter.adamanager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dispatches an adapter's calls to the delegate registered for the row's view type: the first
 * delegate that claims a position gives its view type, creates and binds its rows.
 */
public class AdapterDelegatesManager<T> {
    /**
     * A SparseArray keeps its keys in ascending order. If two delegates claim the same position,
     * the one with the smaller view type wins, whatever order they were added in.
     */
    private final SparseArray<AdapterDelegate<T>> delegates = new SparseArray<>();

    public AdapterDelegatesManager<T> addDelegate(@NonNull AdapterDelegate<T> delegate) {
        // Adding a second delegate with the same view type silently replaces the first.
        delegates.put(delegate.getViewType(), delegate);
        return this;
    }

    public int getItemViewType(@NonNull T items, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(items, position)) {
                return delegates.keyAt(i);
            }
        }
        // With no delegates, or when none claims the position, every call ends here.
        throw new IllegalArgumentException("No delegate for position " + position);
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return delegate(viewType).createViewHolder(parent);
    }

    public void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // The holder's own type is the one it was created with, so binding reaches the delegate
        // that created it.
        delegate(holder.getItemViewType()).bindViewHolder(items, position, holder);
    }

    private AdapterDelegate<T> delegate(int viewType) {
        AdapterDelegate<T> delegate = delegates.get(viewType);
        if (delegate == null) {
            throw new IllegalArgumentException("No delegate for view type " + viewType);
        }
        return delegate;
    }
}
