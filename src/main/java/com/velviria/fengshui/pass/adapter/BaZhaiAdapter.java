/*
 * A RecyclerView adapter with no view logic of its own. It takes the item count from the integer
 * list and passes view type, holder creation and binding to the delegates manager, along with the
 * list and position. Each integer value in the list decides which delegate handles that row.
 */
package com.velviria.fengshui.pass.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.pass.adapter.adamanager.AdapterDelegatesManager;

import java.util.List;

public class BaZhaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Integer> items;
    private AdapterDelegatesManager<List<Integer>> delegatesManager;//适配器代理管理器

    public BaZhaiAdapter(AdapterDelegatesManager<List<Integer>> delegatesManager, List<Integer> items) {
        this.delegatesManager = delegatesManager;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The manager asks its delegates which one claims this position, and RecyclerView later
        // hands the returned type back to onCreateViewHolder.
        return delegatesManager.getItemViewType(items, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        delegatesManager.onBindViewHolder(items, position, holder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }
}
