/*
 * Shows one of two row kinds, chosen once by the constructor argument rather than by
 * RecyclerView's per-position view type. With viewType 1 each row is a comma-separated string cell
 * drawn by Gca; any other value shows TuijianBean cards drawn by TuijianHolder, with the image
 * loaded through Glide. The caller must fill the list that matches the chosen kind, through
 * setStringItems or setTuijianItems, because binding picks the list from the holder class. Row
 * clicks go to an optional FwClickListen, which is looked up when the click happens.
 */
package com.velviria.fengshui.pass.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.module.bean.TuijianBean;

import java.util.List;

public class GongweiContentAdapter extends RecyclerView.Adapter {

    /**
     * Cells in the form "imageResId,name,good|bad". An empty string is a blank cell that shows
     * nothing and ignores clicks.
     */
    private List<String> stringItems;

    private List<TuijianBean> tuijianItems;

    private Context context;

    private FwClickListen clickListener;

    /**
     * Decides which holder onCreateViewHolder builds. 1 means string cells; any other value means
     * recommendation cards.
     */
    public int viewType;

    public GongweiContentAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        // If both lists are set, stringItems decides the count.
        if (stringItems != null) return stringItems.size();
        if (tuijianItems != null) return tuijianItems.size();
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The holder class, fixed by viewType, decides which list is read, so only the matching
        // list needs to be non-null.
        if (holder instanceof Gca) {
            // item format: imageResId,name,good|bad
            if (!stringItems.get(position).equals("")) {
                ((Gca) holder).wordText.setBackgroundColor(Color.parseColor("#AABD5C45"));
                ((Gca) holder).wordImage.setImageResource(Integer.parseInt(stringItems.get(position).split(",")[0]));
                ((Gca) holder).badgeImage.setVisibility(View.VISIBLE);
                // Each non-empty item needs at least three fields, or indexing the split throws.
                // Any third field other than "good" gets the bad badge. For example,
                // "123,East,good" sets image resource 123, the good badge and the name "East".
                if (stringItems.get(position).split(",")[2].equals("good")) {
                    ((Gca) holder).badgeImage.setImageResource(R.drawable.gongwei_good);
                } else {
                    ((Gca) holder).badgeImage.setImageResource(R.drawable.gongwei_bad);
                }
            } else {
                ((Gca) holder).badgeImage.setVisibility(View.GONE);
                ((Gca) holder).wordImage.setImageDrawable(null);
                ((Gca) holder).wordText.setBackgroundColor(Color.parseColor("#00000000"));
            }
            // The listener field is read when the click happens, so a listener set after binding
            // still receives clicks. The position is the one captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        if (!stringItems.get(position).equals("")) {
                            // Passes the second field, the name, so "123,East,good" reports "East"
                            // with its position.
                            clickListener.onItemClick(stringItems.get(position).split(",")[1], position);
                        }
                    }
                }
            });
        } else {
            ((TuijianHolder) holder).titleView.setText(tuijianItems.get(position).getTitle());
            ((TuijianHolder) holder).subTitleView.setText(tuijianItems.get(position).getSubTitle());
            // context was saved in onCreateViewHolder, which always runs before this holder is
            // bound.
            Glide.with(context).load(tuijianItems.get(position).getImg()).into(((TuijianHolder) holder).imageView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        // Recommendation cards have no name, so only the position identifies the
                        // card.
                        clickListener.onItemClick(null, position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Saved for the Glide call in onBindViewHolder.
        context = parent.getContext();
        // getItemViewType is not overridden, so the viewType parameter is always 0; the field
        // chosen at construction decides the layout.
        if (this.viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gongwei_content, parent, false);
            return new Gca(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gongwei_tuijian, parent, false);
            return new TuijianHolder(v);
        }
    }

    public class Gca extends RecyclerView.ViewHolder {

        private TextView wordText;

        private ImageView wordImage;

        private ImageView badgeImage;

        public Gca(@NonNull View itemView) {
            super(itemView);
            wordText = itemView.findViewById(R.id.gongwei_word);
            wordImage = itemView.findViewById(R.id.gongwei_word_img);
            badgeImage = itemView.findViewById(R.id.gongweiGoodOrBadImg);
        }
    }

    public class TuijianHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        private TextView titleView;

        private TextView subTitleView;

        public TuijianHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.gongwei_tuijian_img);
            titleView = itemView.findViewById(R.id.gongwei_tuijian_title);
            subTitleView = itemView.findViewById(R.id.gongwei_tuijian_titlecontent);
        }
    }

    /**
     * Keeps the caller's list reference and redraws every row. Later edits to that list show only
     * after another notify.
     */
    public void setStringItems(List<String> items) {
        stringItems = items;
        notifyDataSetChanged();
    }

    public void setClickListener(FwClickListen clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * name is the cell's second field for string rows and null for recommendation rows.
     */
    public interface FwClickListen {
        void onItemClick(String name, int position);
    }

    public void setTuijianItems(List<TuijianBean> items) {
        tuijianItems = items;
        notifyDataSetChanged();
    }
}
