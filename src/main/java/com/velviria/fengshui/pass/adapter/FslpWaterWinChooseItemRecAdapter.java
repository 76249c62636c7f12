/*
 * Lists FeiXingBean entries for choosing a house position, in one of three layouts picked by the
 * adapter-wide viewType: combined BaZhai and flying-star rows, BaZhai-only rows with one
 * highlighted selection, or flying-star-only rows. One view type applies to every row, so
 * setViewType refreshes the whole list. In BaZhai-only mode the adapter remembers the highlighted
 * row's mask and name views so that a later tap can restore their colours. Taps in every mode
 * report the position, the BaZhai pay name and the bean to ClickHouseMaster.
 */
package com.velviria.fengshui.pass.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.module.bean.FeiXingBean;
import com.velviria.fengshui.pass.utils.DataUtilss;

import java.util.List;

/**
 * description ：住宅选择 通用
 */
public class FslpWaterWinChooseItemRecAdapter extends RecyclerView.Adapter{
    private List<FeiXingBean> feiXingList;
    private int selectedType;

    /**
     * 0 默认显示飞星宅运 下面两个都显示
     * 1 只显示八宅
     * 2 只显示飞星
     */
    private int viewType = 0;
    /**
     * Taken from the parent in onCreateViewHolder and cast to Activity when formatting the
     * flying-star name, so the RecyclerView must sit in an Activity context.
     */
    private Context context;
    private ClickHouseMaster clickListener;
    /**
     * Views of the currently highlighted BaZhai-only row, stored when the selected position binds
     * and on each tap of a different row, then used to switch the old highlight back to the normal
     * colours.
     */
    private TextView selectedMaskView,selectedNameView;
    /**
     * Index of the highlighted BaZhai-only row; it starts at 1 and setData resets it to 1, so the
     * second row is highlighted first and a one-row list has no highlight.
     */
    private int selectedPosition = 1;

    public FslpWaterWinChooseItemRecAdapter(){
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so all rows share one layout at a time.
        return viewType;
    }

    /**
     *0 默认显示飞星宅运 下面两个都显示
     * 1 只显示八宅
     * 2 只显示飞星
     *
     * */
    public void setViewType(int viewType){
        this.viewType = viewType;
        // The full refresh rebinds every row under the new type, so onCreateViewHolder is asked
        // for holders of that type.
        notifyDataSetChanged();
    }

    public void setClickListener(ClickHouseMaster clickListener){
        this.clickListener = clickListener;
    }

    public void setSelectedType(int type){
        selectedType = type;
    }

    @Override
    public int getItemCount() {
        if(feiXingList == null){
            return 0;
        }
        return feiXingList.size();
    }

    public void setData(List<FeiXingBean> feiXingList){
        this.feiXingList = feiXingList;
        selectedPosition = 1;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FeiXingBean bean = feiXingList.get(position);

        // The holder's class, fixed by viewType when it was created, picks the branch. In combined
        // rows the flying-star day string must be a decimal integer, or Integer.parseInt throws
        // NumberFormatException; month and year are shown as plain numbers, and the BaZhai cp name
        // is shown only when it is non-empty.
        if(holder instanceof AllHolder){
            ((AllHolder) holder).getBaZhaiName().setText(bean.getBaZhai().getPayName());
            ((AllHolder) holder).getFeiXingName().setText(DataUtilss.create().getCardNumberString(Integer.parseInt(bean.getFeiXing().getDay()), (Activity) context));
            ((AllHolder) holder).getFeiXingLeft().setText(bean.getFeiXing().getMonth() + "");
            ((AllHolder) holder).getFeiXingRight().setText(bean.getFeiXing().getYear() + "");

            //八宅斗建显示
            if(!bean.getBaZhai().getPaycpName().isEmpty())
            {
                ((AllHolder) holder).getBaZhaiCpName().setText(bean.getBaZhai().getPaycpName());
                ((AllHolder) holder).getBaZhaiCpName().setVisibility(View.VISIBLE);
            } else {
                ((AllHolder) holder).getBaZhaiCpName().setVisibility(View.GONE);
            }

            // A tap on a combined row only reports it, because this mode keeps no selection.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener != null){
                        clickListener.onItemClick(position,bean.getBaZhai().getPayName(),bean);
                    }
                }
            });
        }else if(holder instanceof JustBaZhai){

            // 仅八宅
            ((JustBaZhai) holder).getNameView().setText(bean.getBaZhai().getPayName());

            //下标为1的项默认选中
            if(position == selectedPosition){
                ((JustBaZhai) holder).getDoorView().setVisibility(View.VISIBLE);
                ((JustBaZhai) holder).getMaskView().setBackgroundColor(Color.parseColor("#FFFAF4"));
                ((JustBaZhai) holder).getNameView().setTextColor(Color.parseColor("#BD5C45"));
                // Remembering the selected row's views lets the click handler reset them when
                // another row is chosen.
                selectedMaskView = ((JustBaZhai) holder).getMaskView();
                selectedNameView = ((JustBaZhai) holder).getNameView();
            }else {
                ((JustBaZhai) holder).getDoorView().setVisibility(View.GONE);
                ((JustBaZhai) holder).getMaskView().setBackgroundColor(Color.parseColor("#CCFAF2E7"));
                ((JustBaZhai) holder).getNameView().setTextColor(Color.parseColor("#716553"));
            }

            //是否是吉位
            if(bean.getBaZhai().getPayName().contains("生气") || bean.getBaZhai().getPayName().contains("延年") || bean.getBaZhai().getPayName().contains("伏位") || bean.getBaZhai().getPayName().contains("天医")){
                ((JustBaZhai) holder).getJiXiongView().setText("吉");
                ((JustBaZhai) holder).getJiXiongView().setTextColor(Color.parseColor("#BD5C45"));
            }else{
                // Names containing 生气, 延年, 伏位 or 天医 were already marked 吉; of the rest, a 宅主卦
                // entry gets a blank label and everything else gets 凶.
                if(bean.getBaZhai().getPayName().contains("宅主卦")){
                    ((JustBaZhai) holder).getJiXiongView().setText("");
                }else {
                    ((JustBaZhai) holder).getJiXiongView().setText("凶");
                    ((JustBaZhai) holder).getJiXiongView().setTextColor(Color.parseColor("#716553"));
                }
            }

            //吉位字样
            if(bean.getBaZhai().getPayName().contains("五鬼")){
                ((JustBaZhai) holder).getSubtitleView().setText("是非位");
            }else if(bean.getBaZhai().getPayName().contains("伏位")){
                ((JustBaZhai) holder).getSubtitleView().setText("稳阵位");
            }else if(bean.getBaZhai().getPayName().contains("六煞")){
                ((JustBaZhai) holder).getSubtitleView().setText("桃花位");
            }else if(bean.getBaZhai().getPayName().contains("天医")){
                ((JustBaZhai) holder).getSubtitleView().setText("财位");
            }else {
                ((JustBaZhai) holder).getSubtitleView().setText("");
            }

            //点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Comparing mask views tells whether the tapped row is already highlighted. If
                    // it is not, the tapped row takes the selected colours, the previous row (when
                    // there is one) goes back to the normal colours, where the 8-digit #CCFAF2E7
                    // carries an alpha byte, and the tapped row's views and position become the
                    // selection. The listener is told in both cases.
                    if(((JustBaZhai) holder).getMaskView() != selectedMaskView){
                        ((JustBaZhai) holder).getMaskView().setBackgroundColor(Color.parseColor("#FFFAF4"));
                        ((JustBaZhai) holder).getNameView().setTextColor(Color.parseColor("#BD5C45"));
                        if(selectedMaskView != null){
                            selectedMaskView.setBackgroundColor(Color.parseColor("#CCFAF2E7"));
                            selectedNameView.setTextColor(Color.parseColor("#716553"));
                        }
                        selectedMaskView = ((JustBaZhai) holder).getMaskView();
                        selectedNameView = ((JustBaZhai) holder).getNameView();
                        selectedPosition = position;
                    }
                    if(clickListener != null){
                        clickListener.onItemClick(position,bean.getBaZhai().getPayName(),bean);
                    }
                }
            });

        }else if(holder instanceof JustFeiXing){
            // 仅飞星
            ((JustFeiXing) holder).getLeftView().setText(bean.getFeiXing().getMonth() + "");
            ((JustFeiXing) holder).getRightView().setText(bean.getFeiXing().getYear() + "");
            ((JustFeiXing) holder).getNameView().setText(DataUtilss.create().getCardNumberString(Integer.parseInt(bean.getFeiXing().getDay()), (Activity) context));
            // Flying-star-only rows still report the BaZhai pay name, so every bean needs a BaZhai
            // part even in this mode.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener != null){
                        clickListener.onItemClick(position,bean.getBaZhai().getPayName(),bean);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The layout follows the adapter's viewType field, not the viewType parameter; the two
        // match because getItemViewType returns the field. Any value other than 0, 1 or 2 builds
        // an AllHolder from item_rec_waterwind_choose.
        if(this.viewType == 0){
            return new AllHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rec_waterwind_choose_all,parent,false));
        }

        if(this.viewType == 1){
            return new JustBaZhai(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rec_waterwind_choose,parent,false));
        }

        if(this.viewType == 2){
            return new JustFeiXing(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rec_waterwind_choose_jiugong,parent,false));
        }

        return new AllHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rec_waterwind_choose,parent,false));
    }

    /**
     * Holder for the combined layout: the BaZhai name and cp name, plus the flying-star name and
     * its left (month) and right (year) texts.
     */
    private class AllHolder extends RecyclerView.ViewHolder{

        private TextView baZhaiName,feiXingLeft,
                feiXingName,feiXingRight,baZhaiCpName;

        public AllHolder(@NonNull View view) {
            super(view);

            feiXingName = view.findViewById(R.id.fslp_feixing_name);
            feiXingLeft = view.findViewById(R.id.fslp_feixing_left);
            feiXingRight = view.findViewById(R.id.fslp_feixing_right);
            baZhaiName = view.findViewById(R.id.fslp_bazhai_name);
            baZhaiCpName = view.findViewById(R.id.fslp_bazhai_cpname);
        }

        public TextView getBaZhaiName() {
            return baZhaiName;
        }

        public TextView getFeiXingLeft() {
            return feiXingLeft;
        }

        public TextView getFeiXingName() {
            return feiXingName;
        }

        public TextView getFeiXingRight() {
            return feiXingRight;
        }

        public TextView getBaZhaiCpName() {
            return baZhaiCpName;
        }
    }

    /**
     * Holder for the BaZhai-only layout; maskView's background colour marks the selection, and
     * doorView is visible only on the selected row.
     */
    private class JustBaZhai extends RecyclerView.ViewHolder{

        // 仅显示八宅
        private TextView nameView,maskView,jiXiongView,doorView,subtitleView;

        public JustBaZhai(@NonNull View view) {
            super(view);

            nameView = view.findViewById(R.id.fslp_feixing_name); // 八宅名字
            maskView = view.findViewById(R.id.mask);
            jiXiongView = view.findViewById(R.id.jiajvJiXiong);
            doorView = view.findViewById(R.id.jiajvBazhaiDoor);
            subtitleView = view.findViewById(R.id.jiajvBazhaiSubtitle);

        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getDoorView() {
            return doorView;
        }

        public TextView getSubtitleView() {
            return subtitleView;
        }

        public TextView getJiXiongView() {
            return jiXiongView;
        }

        public TextView getMaskView() {
            return maskView;
        }
    }

    /**
     * Holder for the flying-star-only layout; the left and right texts take month and year, and
     * the name takes the formatted day.
     */
    private class JustFeiXing extends RecyclerView.ViewHolder{

        // 仅显示飞星
        private TextView leftView,rightView,nameView;

        public JustFeiXing(@NonNull View view) {
            super(view);

            leftView = view.findViewById(R.id.fsnp_feixing_left);
            rightView = view.findViewById(R.id.fsnp_feixing_right);
            nameView = view.findViewById(R.id.fslp_feixing_name);
        }

        public TextView getLeftView() {
            return leftView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getRightView() {
            return rightView;
        }
    }

    /**
     * Callback for row taps, given the adapter position, the BaZhai pay name and the whole bean.
     */
    public interface ClickHouseMaster{
        void onItemClick(int position,String name,FeiXingBean bean);
    }
}
