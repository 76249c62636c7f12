/*
 * Shows one detail card per GongweiDesc entry, filling its title, subtitle, content, 宜 and 忌
 * texts, two HTML-formatted texts and an image with its caption. The list comes from the
 * constructor or from setData, which swaps it and refreshes every row; a null list shows no rows.
 * The inflating context is kept because the image loader needs it as an Activity.
 */
package com.velviria.fengshui.pass.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.module.bean.GongweiDesc;

import java.util.List;

import mmc.image.MMCImageLoader;

public class GongweiAdapter extends RecyclerView.Adapter<GongweiAdapter.Ga>{
    private List<GongweiDesc> descList;
    /**
     * Set from the parent in each onCreateViewHolder, before any bind uses it; binding casts it to
     * Activity, so the list must sit in an Activity.
     */
    private Context context;
    public GongweiAdapter(List<GongweiDesc> descList){
        this.descList = descList;
    }

    @Override
    public int getItemCount() {
        if(descList != null){
            return descList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull Ga holder, int position) {
        GongweiDesc desc = descList.get(position);

        holder.getTitleView().setText(desc.getTitle());
        holder.getTitleContentView().setText(desc.getTitleContent());
        holder.getSubTitleView().setText(desc.getSubTitle());
        holder.getSubContentView().setText(desc.getSubContent());
        holder.getYiView().setText(desc.getYi());
        holder.getJiView().setText(desc.getJi());
        // The jixiong and fangwei fields hold HTML markup that is parsed into styled text; the
        // other fields are set as plain strings.
        holder.getYunView().setText(Html.fromHtml(desc.getJixiong()));
        holder.getFangweiView().setText(Html.fromHtml(desc.getFangwei()));

        holder.getTitleLabelView().setText(desc.getImgTitle());
        holder.getImgSubtitleView().setText(desc.getImgSubtitle());
        MMCImageLoader.getInstance().displayImage((Activity) context,desc.getImgUrl(),holder.getImageView(),R.drawable.fslp_loadimage_error);
    }

    @NonNull
    @Override
    public Ga onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new Ga(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gongwei_xiangjie,parent,false));
    }

    /**
     * Looks up the card's views once per inflated row; titleView takes the entry title, while
     * titleLabelView, from a different id, takes the image title.
     */
    public class Ga extends RecyclerView.ViewHolder{

        private TextView titleView,titleContentView,subTitleView,subContentView,yunView,fangweiView,yiView,jiView,titleLabelView,imgSubtitleView;
        private ConstraintLayout infoLayout;
        private ImageView imageView;
        public Ga(@NonNull View view) {
            super(view);

            //上面布局
            titleView = view.findViewById(R.id.gognwei_title);
            titleContentView = view.findViewById(R.id.gongwei_title_content);
            subTitleView = view.findViewById(R.id.gongwei_subtitle);
            subContentView = view.findViewById(R.id.gongwei_subtitle_content);

            //宫位运
            yunView = view.findViewById(R.id.gongwei_gongwei_yun);
            //方位和宜忌
            fangweiView = view.findViewById(R.id.gongwei_fx);
            yiView = view.findViewById(R.id.gongwei_yi);
            jiView = view.findViewById(R.id.gongwei_ji);
            infoLayout = view.findViewById(R.id.gongwei_info);
            //示意图
            imageView = view.findViewById(R.id.gongwei_img);
            titleLabelView =  view.findViewById(R.id.gongwei_title);
            imgSubtitleView = view.findViewById(R.id.gongwei_imgsubtitle);
        }

        public TextView getFangweiView() {
            return fangweiView;
        }

        public TextView getImgSubtitleView() {
            return imgSubtitleView;
        }

        public TextView getTitleLabelView() {
            return titleLabelView;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public TextView getJiView() {
            return jiView;
        }

        public TextView getSubTitleView() {
            return subTitleView;
        }

        public TextView getSubContentView() {
            return subContentView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getTitleContentView() {
            return titleContentView;
        }

        public TextView getYiView() {
            return yiView;
        }

        public TextView getYunView() {
            return yunView;
        }
    }

    public void setData(List<GongweiDesc> desc){
        // Replaces the list reference without copying it and redraws every row.
        this.descList = desc;
        notifyDataSetChanged();
    }
}
