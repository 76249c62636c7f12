/*
 * Shows a ming gua chart as nine cells: eight palace cells taken from pans and one centre cell at
 * position 4 built from mingGuaSelf. getItemViewType marks position 4, so onCreateViewHolder
 * inflates the centre layout there and the palace layout everywhere else. onBindViewHolder then
 * casts each holder to the class that matches its position. The count is pans.size() + 1, so pans
 * is expected to hold eight entries; positions above 8 are left unbound.
 */
package com.velviria.fengshui.pass.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.ZhaiZhuFenXiData;

import java.util.List;

public class FslpMingGuaPanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the centre cell. Every other position keeps the superclass default type, which
     * is 0, and gets the palace layout.
     */
    private final int itemTypeCenter = 1;
    private Activity activity;

    /**
     * Read by onBindViewHolder at indices 0 to 7, in the order it maps onto grid positions.
     */
    private List<ZhaiZhuFenXiData.MingGuaPan> pans;
    private ZhaiZhuFenXiData.MingGuaSelf mingGuaSelf;

    public FslpMingGuaPanAdapter(Activity activity, List<ZhaiZhuFenXiData.MingGuaPan> pans, ZhaiZhuFenXiData.MingGuaSelf mingGuaSelf) {
        this.activity = activity;
        this.pans = pans;
        this.mingGuaSelf = mingGuaSelf;
    }

    @Override
    public int getItemViewType(int position) {
        int typeIndex = super.getItemViewType(position);
        // Only position 4 differs. When the nine cells sit three to a row, that puts the centre
        // cell in the middle.
        if (4 == position) {
            typeIndex = itemTypeCenter;
        }
        return typeIndex;
    }

    /**
     * Fills one palace cell. A ji xiong value of "0" shows 凶 with the xiong and hui backgrounds;
     * any other value shows 吉 with the ji and jin backgrounds. The value must not be null, because
     * equals is called on it.
     */
    private void bindPan(ViewHolder holder, ZhaiZhuFenXiData.MingGuaPan pan) {
        holder.gongWeiText.setText(pan.getMing_gua_gong_wei());
        if (pan.getGong_wei_ji_xiong().equals("0")) {
            holder.jiXiongText.setText("凶");
            holder.jiXiongText.setBackgroundResource(R.drawable.fslp_mingguapan_xiong);
            holder.gongWeiText.setBackgroundResource(R.drawable.fslp_mingguapan_hui);

        } else {
            holder.jiXiongText.setText("吉");
            holder.jiXiongText.setBackgroundResource(R.drawable.fslp_mingguapan_ji);
            holder.gongWeiText.setBackgroundResource(R.drawable.fslp_mingguapan_jin);
        }
        holder.erShiSiShanText.setText(pan.getEr_shi_si_shan());
        holder.baGuaFangWeiText.setText(pan.getBa_gua_fang_wei());
        holder.mingGuaXingXiuText.setText(pan.getMing_gua_xing_xiu());
        holder.gongWeiDingYiText.setText(pan.getGong_wei_ding_yi());
        holder.fangWeiText.setText(pan.getFang_wei());

    }

    @Override
    public int getItemCount() {
        // One extra slot for the centre cell, so eight pans give nine cells.
        return pans.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions map to pans indices 7, 0, 1 / 6, centre, 2 / 5, 4, 3. Read three to a row,
        // pans entries 0 to 7 run clockwise round the centre, starting at the top middle. For
        // example, position 5, right of the centre, shows pans.get(2).
        if (0 == position) {
            ZhaiZhuFenXiData.MingGuaPan pan = pans.get(7);
            bindPan((ViewHolder) holder, pan);
        } else if (1 == position) {
            ZhaiZhuFenXiData.MingGuaPan pan = pans.get(0);
            bindPan((ViewHolder) holder, pan);
        } else if (2 == position) {
            ZhaiZhuFenXiData.MingGuaPan pan = pans.get(1);
            bindPan((ViewHolder) holder, pan);
        } else if (3 == position) {
            ZhaiZhuFenXiData.MingGuaPan pan = pans.get(6);
            bindPan((ViewHolder) holder, pan);
        } else if (4 == position) {
            // The solar time, tian gan and di zhi lists must each have at least four entries, read
            // in year, month, day, hour order.
            CenterViewHolder centerHolder = (CenterViewHolder) holder;
            List<String> tianGans = mingGuaSelf.getTian_gan();
            List<String> diZhis = mingGuaSelf.getDi_zhi();
            List<String> solarTimes = mingGuaSelf.getSolar_time();
            centerHolder.yearText.setText(solarTimes.get(0));
            centerHolder.monthText.setText(solarTimes.get(1));
            centerHolder.dayText.setText(solarTimes.get(2));
            centerHolder.hourText.setText(solarTimes.get(3));

            //天干
            centerHolder.yearStemText.setText(tianGans.get(0));
            centerHolder.monthStemText.setText(tianGans.get(1));
            centerHolder.dayStemText.setText(tianGans.get(2));
            centerHolder.hourStemText.setText(tianGans.get(3));

            //地支
            centerHolder.yearBranchText.setText(diZhis.get(0));
            centerHolder.monthBranchText.setText(diZhis.get(1));
            centerHolder.dayBranchText.setText(diZhis.get(2));
            centerHolder.hourBranchText.setText(diZhis.get(3));

            // Each of the last five centre fields takes a single value from mingGuaSelf.
            centerHolder.wuXingText.setText(mingGuaSelf.getWu_xing());
            centerHolder.zhaiMingText.setText(mingGuaSelf.getZhai_ming());
            centerHolder.fuYuanText.setText(mingGuaSelf.getFu_yuan());
            centerHolder.xingZuoText.setText(mingGuaSelf.getXing_zuo());
            centerHolder.shengXiaoText.setText(mingGuaSelf.getSheng_xiao());
        } else if (5 == position) {
            ZhaiZhuFenXiData.MingGuaPan pan = pans.get(2);
            bindPan((ViewHolder) holder, pan);
        } else if (6 == position) {
            ZhaiZhuFenXiData.MingGuaPan pan = pans.get(5);
            bindPan((ViewHolder) holder, pan);
        } else if (7 == position) {
            ZhaiZhuFenXiData.MingGuaPan pan = pans.get(4);
            bindPan((ViewHolder) holder, pan);
        } else if (8 == position) {
            ZhaiZhuFenXiData.MingGuaPan pan = pans.get(3);
            bindPan((ViewHolder) holder, pan);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType comes from getItemViewType, so only position 4 gets the centre layout and
        // CenterViewHolder.
        if (viewType == itemTypeCenter) {
            View view = inflater.inflate(R.layout.fslp_mingguapan_center_layout, parent, false);
            return new CenterViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.fslp_mingguapan_layout, parent, false);
            return new ViewHolder(view);
        }
    }

    /**
     * Holds the seven text fields of a palace cell; bindPan sets every one of them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView gongWeiText;
        TextView jiXiongText;
        TextView erShiSiShanText;
        TextView baGuaFangWeiText;
        TextView mingGuaXingXiuText;
        TextView gongWeiDingYiText;
        TextView fangWeiText;

        public ViewHolder(View itemView) {
            super(itemView);
            gongWeiText = itemView.findViewById(R.id.fslp_mingguapan_gongwei_tv);
            jiXiongText = itemView.findViewById(R.id.fslp_mingguapan_jixiong_tv);
            erShiSiShanText = itemView.findViewById(R.id.fslp_mingguapan_ershisishan_tv);
            baGuaFangWeiText = itemView.findViewById(R.id.fslp_mingguapan_baguafangwei_tv);
            mingGuaXingXiuText = itemView.findViewById(R.id.fslp_mingguapan_mingguaxingxiu_tv);
            gongWeiDingYiText = itemView.findViewById(R.id.fslp_mingguapan_gongweidingyi_tv);
            fangWeiText = itemView.findViewById(R.id.fslp_mingguapan_fangwei_tv);
        }
    }

    /**
     * Holds the centre cell: year, month, day and hour as solar time, stem and branch in three
     * groups of four, plus five single-value fields.
     */
    public static class CenterViewHolder extends RecyclerView.ViewHolder {
        TextView yearText;
        TextView monthText;
        TextView dayText;
        TextView hourText;

        TextView yearStemText;
        TextView monthStemText;
        TextView dayStemText;
        TextView hourStemText;

        TextView yearBranchText;
        TextView monthBranchText;
        TextView dayBranchText;
        TextView hourBranchText;

        TextView wuXingText;
        TextView zhaiMingText;
        TextView fuYuanText;
        TextView xingZuoText;
        TextView shengXiaoText;

        public CenterViewHolder(View view) {
            super(view);
            yearText = view.findViewById(R.id.mingguapan_nian_tv);
            monthText = view.findViewById(R.id.mingguapan_yue_tv);
            dayText = view.findViewById(R.id.mingguapan_ri_tv);
            hourText = view.findViewById(R.id.mingguapan_shi_tv);

            yearStemText = view.findViewById(R.id.mingguapan_niangan_tv);
            monthStemText = view.findViewById(R.id.mingguapan_yuegan_tv);
            dayStemText = view.findViewById(R.id.mingguapan_rigan_tv);
            hourStemText = view.findViewById(R.id.mingguapan_shigan_tv);

            yearBranchText = view.findViewById(R.id.mingguapan_nianzhi_tv);
            monthBranchText = view.findViewById(R.id.mingguapan_yuezhi_tv);
            dayBranchText = view.findViewById(R.id.mingguapan_rizhi_tv);
            hourBranchText = view.findViewById(R.id.mingguapan_shizhi_tv);

            wuXingText = view.findViewById(R.id.mingguapan_wuxing_tv);
            zhaiMingText = view.findViewById(R.id.mingguapan_zhaiming_tv);
            fuYuanText = view.findViewById(R.id.mingguapan_fuyuan_tv);
            xingZuoText = view.findViewById(R.id.mingguapan_xingzuo_tv);
            shengXiaoText = view.findViewById(R.id.mingguapan_shengxiao_tv);
        }
    }

}
