/*
 * Lists da yun periods, one row per period, showing start year, age and gan zhi text.
 * onBindViewHolder highlights or restores each row's gan zhi background according to the period's
 * liu nian index.
 */
package com.velviria.fengshui.pass.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.DaYun;

import java.util.List;

public class FslpQiDayunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<DaYun> dayuns;

    public FslpQiDayunAdapter(Activity activity, List<DaYun> dayuns) {
        this.activity = activity;
        this.dayuns = dayuns;
    }

    @Override
    public int getItemCount() {
        // dayuns must be non-null; its size is the row count.
        return dayuns.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder holderView = (ViewHolder) holder;
        DaYun dayun = dayuns.get(position);
        // Concatenating with an empty string turns the start year into text. The age gets a 岁
        // suffix, so an age of 8 shows as 8岁.
        holderView.getYearText().setText("" + dayun.getStartYear());
        holderView.getAgeText().setText(dayun.getAge() + "岁");
        // -1 means the period has no liu nian index. Otherwise the row gets the highlight colour.
        // A row at -1 gets its layout background back, so a recycled row does not keep the highlight.
        if (dayun.getLiuNianIndex() != -1) {
            holderView.getGanzhiBgLayout().setBackgroundColor(activity.getResources().getColor(R.color.fslp_table_dayun_item_click_color));
        } else {
            holderView.getGanzhiBgLayout().setBackground(holderView.ganzhiBgState == null ? null : holderView.ganzhiBgState.newDrawable());
        }
        holderView.getGanzhiText().setText(dayun.getTgdz());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fslp_qidayun_item_layout, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView yearText;
        private TextView ageText;
        private TextView ganzhiText;
        private LinearLayout ganzhiBgLayout;
        /**
         * Constant state of the layout's background as inflated, captured before any bind.
         * setBackgroundColor replaces that background, so this is kept to restore it. newDrawable
         * gives each restore its own drawable instance.
         */
        private Drawable.ConstantState ganzhiBgState;

        public ViewHolder(View itemView) {
            super(itemView);
            yearText = itemView.findViewById(R.id.fslp_qidanyun_year_tv);
            ageText = itemView.findViewById(R.id.fslp_qidanyun_age_tv);
            ganzhiBgLayout = itemView.findViewById(R.id.fslp_qidayun_ganzhi_bg_layout);
            Drawable ganzhiBg = ganzhiBgLayout.getBackground();
            ganzhiBgState = ganzhiBg == null ? null : ganzhiBg.getConstantState();
            ganzhiText = itemView.findViewById(R.id.fslp_qidayun_ganzhi_tv);
        }

        public TextView getYearText() {
            return yearText;
        }

        public TextView getAgeText() {
            return ageText;
        }

        public TextView getGanzhiText() {
            return ganzhiText;
        }

        public LinearLayout getGanzhiBgLayout() {
            return ganzhiBgLayout;
        }
    }
}
