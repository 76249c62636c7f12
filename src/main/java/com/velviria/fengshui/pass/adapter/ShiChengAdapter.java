/*
 * Shows time-period strings, each made of three newline-separated parts, colouring the row at the
 * highlight position red and every other row black. Binding the row at the active position also
 * reports that item to ChangeShiChengListen, so the listener fires whenever that row is bound or
 * rebound, not only when the selection changes. Both positions start at 0 and their setters do not
 * refresh the list.
 */
package com.velviria.fengshui.pass.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.iml.ChangeShiChengListen;

import java.util.List;

public class ShiChengAdapter extends RecyclerView.Adapter<ShiChengAdapter.ShiChengHolder> {

    private int activePosition;
    private int highlightPosition;

    private List<String> items;

    private ChangeShiChengListen listener;

    public ShiChengAdapter(ChangeShiChengListen listener) {
        this.listener = listener;
    }

    /**
     * Only stores the position; the colour changes the next time the affected rows are bound.
     */
    public void setHighlightPosition(int highlightPosition) {
        this.highlightPosition = highlightPosition;
    }

    /**
     * Only stores the position; the listener is called the next time that row is bound.
     */
    public void setActivePosition(int activePosition) {
        this.activePosition = activePosition;
    }

    public static class ShiChengHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public ShiChengHolder(@NonNull View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.bazi_shicheng);
        }

        static TextView getTextView(ShiChengHolder holder) {
            return holder.textView;
        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ShiChengHolder holder, int position) {


        // Both branches set the text and a colour, so a recycled view never keeps red from its
        // previous row.
        if (highlightPosition == position) {
            ShiChengHolder.getTextView(holder).setText(items.get(position));
            ShiChengHolder.getTextView(holder).setTextColor(Color.RED);
        } else {
            ShiChengHolder.getTextView(holder).setText(items.get(position));
            ShiChengHolder.getTextView(holder).setTextColor(Color.BLACK);
        }

        if (activePosition == position) {
            String[] item = items.get(position).split("\n");
            // The item is split at newlines and rebuilt as the first part plus the second, a
            // space, then the third; for example "A\nB\nC" becomes "AB C", and an item with fewer
            // than three parts throws ArrayIndexOutOfBoundsException.
            listener.onShiChengChanged(item[0] + item[1] + " " + item[2]);
        }
    }

    @NonNull
    @Override
    public ShiChengHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ShiChengHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shicheng, parent, false));
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
