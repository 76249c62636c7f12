/*
 * Shows feng shui advice cards. Each card loads its image through MMCImageLoader, shows a title,
 * and renders the first description entry as HTML. A click passes the item's URL to the listener.
 * The list given to the constructor is kept by reference, so the caller's changes appear once the
 * adapter is notified.
 */
package com.velviria.fengshui.pass.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.KaiYunJianYi;

import java.util.List;

import mmc.image.MMCImageLoader;

/**
 * @des 风水建议的adapter
 */
public class FslpFengShuiJianYiAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * Caller-owned list, so it must be non-null for getItemCount.
     */
    private List<KaiYunJianYi> items;
    private OnItemClickListener itemClickListener;

    public FslpFengShuiJianYiAdapter(Activity activity, List<KaiYunJianYi> jianYiList) {
        this.activity = activity;
        this.items = jianYiList;
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly. There is no null check.
        return items.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        KaiYunJianYi item = items.get(i);
        ViewHolder holder = (ViewHolder) viewHolder;
        // Loads into the holder's image view for this item's URL.
        MMCImageLoader.getInstance().loadImage(activity, item.getImgUrl(), holder.imageView, 0);
        holder.titleView.setText(item.getTitle());
        // Only the first description entry is shown, parsed as HTML. An item with an empty
        // description list throws here.
        holder.contentView.setText(Html.fromHtml(item.getDec().get(0)));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Sends the URL of the item captured at bind time.
                    itemClickListener.onItemClick(item.getUrl());
                }
            }
        });

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.fslp_fenshuijianyi_item_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Lets the host decide how to open the advice page for a URL.
     */
    public interface OnItemClickListener {
        void onItemClick(String url);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.fslp_fengshuijiainyi_img);
            titleView = itemView.findViewById(R.id.fslp_fengshuijianyi_item_title);
            contentView = itemView.findViewById(R.id.fslp_fengshuijianyi_item_content);
        }
    }
}
