/*
 * Defines one row kind for a delegating RecyclerView adapter: a delegate claims positions through
 * isForViewType, reports its view type, and creates and binds its holders.
 */
package com.velviria.fengshui.pass.adapter.adamanager;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public interface AdapterDelegate<T> {

    boolean isForViewType(@NonNull T items, int position);

    int getViewType();

    void bindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder);

    @NonNull
    RecyclerView.ViewHolder createViewHolder(ViewGroup parent);
}
