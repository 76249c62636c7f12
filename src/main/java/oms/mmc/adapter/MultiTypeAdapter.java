/*
 * Serves a RecyclerView from one list of mixed items and picks each row's provider by the item's
 * class. register appends a class and its provider to two parallel lists, and the shared index is
 * the view type. getItemViewType resolves that index, onCreateViewHolder picks the provider by it,
 * and onBindViewHolder resolves it again to bind.
 */
package oms.mmc.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.holder.MMCBaseHolder;
import oms.mmc.povider.MultiProvider;

/**
 * A RecyclerView adapter whose rows come from the provider registered for each item's class.
 */
public class MultiTypeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<T> items;
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<MultiProvider<?, ?>> providers = new ArrayList<>();

    public MultiTypeAdapter(List<T> items) {
        this.items = items;
    }

    public void register(Class<?> itemClass, MultiProvider<?, ?> provider) {
        classes.add(itemClass);
        providers.add(provider);
    }

    public void setItems(List<T> newItems) {
        // items is the constructor's list itself, not a copy, so that list must be mutable.
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        int index = classes.indexOf(item.getClass());
        // An exact class match wins first. Otherwise the first registered supertype wins: with
        // Number at 0, an Integer item resolves to 0.
        for (int i = 0; index < 0 && i < classes.size(); i++) {
            if (classes.get(i).isInstance(item)) {
                index = i;
            }
        }
        // An item with no matching class fails at once instead of being bound by another type's
        // provider.
        if (index < 0) {
            throw new IllegalStateException("no provider for " + item.getClass());
        }
        return index;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return providers.get(viewType).createHolder(parent);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder is cast to MMCBaseHolder, so each provider's createHolder must return one.
        MultiProvider provider = providers.get(getItemViewType(position));
        provider.bindHolder((MMCBaseHolder) holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
