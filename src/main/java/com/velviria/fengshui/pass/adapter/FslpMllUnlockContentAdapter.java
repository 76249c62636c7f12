/*
 * Lists unlocked content from a MllContentBean as title rows and content rows, reading either the
 * CH or the TW list as mode selects. getItemViewType picks the row type from each entry's
 * show-title flag, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills the
 * holder according to its class. setData replaces the bean and redraws every row; until it is
 * called the list stays empty.
 */
package com.velviria.fengshui.pass.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.module.bean.MllContentBean;

public class FslpMllUnlockContentAdapter extends RecyclerView.Adapter {

    /**
     * The two view types returned by getItemViewType. onCreateViewHolder tests only for typeTitle,
     * so any other value inflates the content layout.
     */
    private final int typeTitle = 0;
    private final int typeContent = 1;
    /**
     * Null until setData runs. getItemCount returns 0 in that case, so the other callbacks are
     * never reached without data.
     */
    private MllContentBean data;
    // 0 shows the CH data set, any other value the TW data set
    private int mode;

    public FslpMllUnlockContentAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        // Counts only the list that mode selects; a null bean or a null list gives 0 rows.
        if (data == null) {
            return 0;
        }
        if (mode == 0) {
            if (data.getChData() == null)
                return 0;
            return data.getChData().size();
        } else {
            if (data.getTwData() == null)
                return 0;
            return data.getTwData().size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mode == 0) {
            // Entries are cast to DataBean, so the chosen list must hold only DataBean objects. A
            // true show-title flag gives a title row, and anything else gives a content row.
            if (((MllContentBean.DataBean) data.getChData().get(position)).isIsShowTitle()) {

                return typeTitle;

            } else {
                return typeContent;
            }
        } else {
            if (((MllContentBean.DataBean) data.getTwData().get(position)).isIsShowTitle()) {

                return typeTitle;

            } else {
                return typeContent;
            }
        }
    }

    /**
     * Replaces the whole bean and refreshes every row. mode is set only in the constructor, so
     * this cannot switch between the CH and TW lists.
     */
    public void setData(MllContentBean data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's class rather than the view type. A title row shows only the
        // title; a content row shows content and subtitle.
        if (holder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) holder;
            if (mode == 0) {
                MllContentBean.DataBean dataBean = (MllContentBean.DataBean) data.getChData().get(position);
                titleHolder.getTitleText().setText(dataBean.getTitle());

            } else {
                MllContentBean.DataBean dataBean = (MllContentBean.DataBean) data.getTwData().get(position);
                titleHolder.getTitleText().setText(dataBean.getTitle());
            }
        } else if (holder instanceof ContentHolder) {
            ContentHolder ch = (ContentHolder) holder;
            if (mode == 0) {
                MllContentBean.DataBean dataBean = (MllContentBean.DataBean) data.getChData().get(position);
                ch.getContentText().setText(dataBean.getContent());
                ch.getSubtitleText().setText(dataBean.getSubtitle());


            } else {
                MllContentBean.DataBean dataBean = (MllContentBean.DataBean) data.getTwData().get(position);
                ch.getContentText().setText(dataBean.getContent());
                ch.getSubtitleText().setText(dataBean.getSubtitle());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == typeTitle) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mll_unlock_head, parent, false);
            return new TitleHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mll_unlock_content, parent, false);
            return new ContentHolder(view);
        }
    }

    private class ContentHolder extends RecyclerView.ViewHolder {
        private TextView contentText;
        private TextView subtitleText;

        public ContentHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.fslp_mll_unlock_content_text);
            subtitleText = itemView.findViewById(R.id.fslp_unlock_head_text);
        }

        public TextView getContentText() {
            return contentText;
        }

        public TextView getSubtitleText() {
            return subtitleText;
        }
    }

    private class TitleHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.fslp_unlock_head_text);
        }

        public TextView getTitleText() {
            return titleText;
        }
    }
}
