/*
 * Base adapter for order lists. It owns the list of items, inflates a single row layout with
 * title, serial number and date views, and leaves binding to subclasses. setItems replaces the
 * contents and addItems appends to them. Both trigger a full refresh.
 */
package com.velviria.fengshui.pass.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;

import java.util.ArrayList;
import java.util.List;

public abstract class FslpBaseOrderAdapter<T> extends RecyclerView.Adapter<FslpBaseOrderAdapter.ViewHolder> {

    /**
     * Owned by the adapter. Callers' lists are copied into it, never kept.
     */
    private List<T> items = new ArrayList<>();
    protected OnItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void addItems(List<T> itemList) {
        // An empty list adds nothing but still triggers a refresh.
        if (!itemList.isEmpty()) {
            items.addAll(itemList);
        }
        notifyDataSetChanged();
    }

    /**
     * The position comes from RecyclerView and must be within items.
     */
    public T getItem(int i) {
        return items.get(i);
    }

    protected boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }


    @Override
    public FslpBaseOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_order_sub_item, viewGroup, false);
        return new FslpBaseOrderAdapter.ViewHolder(view);
    }


    /**
     * Clears and refills the same list, then redraws all rows.
     */
    public void setItems(List<T> itemList) {
        if (!items.isEmpty()) {
            items.clear();
        }
        if (!itemList.isEmpty()) {
            items.addAll(itemList);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public interface OnItemClickListener {
        /**
         * Subclasses pass their own bean, so receivers must cast it.
         */
        void onItemClick(Object data);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView titleView;
        protected TextView snView;
        protected TextView dateView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.order_service_title);
            snView = itemView.findViewById(R.id.order_service_sn);
            dateView = itemView.findViewById(R.id.order_service_date);
        }

    }
}
