/*
 * Lists purchasable items in a RecyclerView whose rows are built in code rather than inflated.
 * Each holder lays an icon beside a vertical pair of texts. Items arrive through setItems. Every
 * row reports a tap to the same listener, which receives no position or item.
 */
package com.velviria.huangli.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.huangli.bean.LuoPanBuyBena;

import java.util.ArrayList;
import java.util.List;

/** The wealth-compass purchase page's list: each god's picture, name, use and note; a tap starts the purchase. */
public class LuopanBuyRecAdapter extends RecyclerView.Adapter<LuopanBuyRecAdapter.Holder> {

    public interface GoToPayListen {
        void startPurchase();
    }

    private final Context context;
    private final GoToPayListen listener;
    /**
     * Starts empty, so getItemCount is 0 before setItems. setItems keeps the caller's list itself,
     * so later edits to that list show only after another notify.
     */
    private List<LuoPanBuyBena> items = new ArrayList<>();

    public LuopanBuyRecAdapter(Context context, GoToPayListen listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<LuoPanBuyBena> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LuoPanBuyBena item = items.get(position);
        // The bean's type field is used directly as a drawable resource id.
        holder.icon.setImageResource(item.getType());
        holder.title.setText(item.getKey());
        // Value and note share one text view, split by a line break: value "A" with note "B" shows
        // as two lines.
        holder.detail.setText(item.getValue() + "\n" + item.getNote());
        holder.itemView.setOnClickListener(v -> listener.startPurchase());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView detail;

        /**
         * The row is a LinearLayout with its default horizontal orientation, so the icon sits to
         * the left of the text column.
         */
        Holder(LinearLayout row) {
            super(row);
            icon = new ImageView(row.getContext());
            title = new TextView(row.getContext());
            detail = new TextView(row.getContext());
            LinearLayout texts = new LinearLayout(row.getContext());
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.addView(title);
            texts.addView(detail);
            row.addView(icon);
            row.addView(texts);
        }
    }
}
