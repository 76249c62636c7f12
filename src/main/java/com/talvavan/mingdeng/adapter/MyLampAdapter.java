/*
 * Binds each of the user's lit lamps to a list row. It looks up the lamp's name and image by lamp
 * id in the full lamp catalogue, then turns the end time into whole days left. That day count
 * picks the status text and whether the glow layers, particle flow and lamp image are shown lit or
 * greyed out. Deity names arrive separately through setDeityNames and are shown per row only while
 * that list is as long as the row data. refreshData swaps the row data and the catalogue together,
 * and tapping a row opens the lamp detail screen.
 */
package com.talvavan.mingdeng.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.activity.LampDetailActivity;
import com.talvavan.mingdeng.model.LampModel;
import com.talvavan.mingdeng.model.MyLampModel;
import com.talvavan.mingdeng.util.UmengUtils;
import com.talvavan.mingdeng.view.FuDotShape;
import oms.mmc.fu.view.ShapeEntity;
import oms.mmc.fu.view.ShapeFlowView;

import java.util.ArrayList;
import java.util.List;

import mmc.image.MMCImageLoader;

public class MyLampAdapter extends BaseQuickAdapter<MyLampModel, BaseViewHolder> {

    private Activity activity;
    /**
     * Deity names indexed by adapter position, one per row. The list is null until setDeityNames
     * is called, and is used only while its size equals springs.
     */
    private List<String> names;
    /**
     * Full lamp catalogue, searched by lamp id in convert to find each row's name and image.
     */
    private List<LampModel> lampModels;
    private List<MyLampModel> springs;
    /**
     * One Animation instance per glow layer, loaded once and started on that layer in every lit
     * row.
     */
    private Animation anim1;
    private Animation anim2;

    public MyLampAdapter(Activity activity, @Nullable List<MyLampModel> data, List<LampModel> lampModels) {
        super(R.layout.qfmd_my_lamp_item, data);

        this.activity = activity;
        this.lampModels = lampModels;
        // Kept beside the base adapter's data so the deity-name list can be checked against the
        // row count; refreshData replaces both.
        this.springs = data;
        initAnim();
    }

    private void initAnim() {
        anim1 = AnimationUtils.loadAnimation(activity, R.anim.qfmd_zhuguang_back2);
        anim2 = AnimationUtils.loadAnimation(activity, R.anim.qfmd_zhuguang_back4);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyLampModel item) {
        helper.setText(R.id.qfmdMyLampItemYuanZhu, activity.getString(R.string.md_yuanzhu) + item.getWish_bless());


        // Whole days left: end_time is in seconds, so it is scaled to milliseconds, now is
        // subtracted, and the result is divided down to days. Integer division truncates toward
        // zero, so 10 days 3 hours left gives 10, and an end time half a day in the past gives 0,
        // not -1.
        long freetime = (Long.parseLong(item.getEnd_time()) * 1000 - System.currentTimeMillis()) / 1000 / 60 / 60 / 24;
        long day = freetime;

        String photoUrl = "";
        String name = "";
        //显示名字
        for (int i = 0; i < lampModels.size(); i++) {
            if (lampModels.get(i).getLamp_id() != null) {
                if (lampModels.get(i).getLamp_id().equals(item.getLamp_id())) {
                    name = lampModels.get(i).getName();
                    photoUrl = lampModels.get(i).getImage();
                    break;
                }
            }

        }

        helper.setText(R.id.qfmdMyLampItemLampName, name);


        //灯图片

        ImageView lampImageView = helper.getView(R.id.qfmdMyLampItemLampView);
        ImageView light1ImageLightImageView = helper.getView(R.id.qfmdMyLampBackLight1);
        ImageView light2ImageLightImageView = helper.getView(R.id.qfmdMyLampBackLight2);

        ImageView qfmdMyLampXinImageView = helper.getView(R.id.qfmdMyLampXin);
        ImageView frontImageLightImageView = helper.getView(R.id.qfmdMyLampFrontLight);


        // More than 7 days left shows the long-term tip in two colors, 0 to 7 days shows the short
        // tip, and below 0 shows the expired tip. For example, 3 days left takes the second
        // branch.
        if (day > 7) {
            String value = activity.getString(R.string.qfmd_my_lamp_item_tip2, day);
            int colorId1 = activity.getResources().getColor(R.color.my_lamp_item_status1);
            int colorId2 = mContext.getResources().getColor(R.color.my_lamp_item_text);

            SpannableString sMessage = new SpannableString(value);
            // The first two characters and the last character get the plain text color, and
            // everything between gets the status color. The formatted string must therefore be at
            // least three characters long.
            sMessage.setSpan(new ForegroundColorSpan(colorId2), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sMessage.setSpan(new ForegroundColorSpan(colorId1), 2, value.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sMessage.setSpan(new ForegroundColorSpan(colorId2), value.length() - 1, value.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            helper.setText(R.id.qfmdMyLampItemLampStatus, sMessage);
        } else if (day >= 0) {
            helper.setText(R.id.qfmdMyLampItemLampStatus, activity.getString(R.string.qfmd_my_lamp_item_tip3, day));
            helper.setTextColor(R.id.qfmdMyLampItemLampStatus, activity.getResources().getColor(R.color.my_lamp_item_status1));
        } else {
            helper.setText(R.id.qfmdMyLampItemLampStatus, activity.getString(R.string.qfmd_my_lamp_item_tip4));
            helper.setTextColor(R.id.qfmdMyLampItemLampStatus, activity.getResources().getColor(R.color.my_lamp_item_status1));
        }

        ShapeFlowView flowView = helper.getView(R.id.qfmdMyLampLiZi);

        //粒子效果
        if (day >= 0) {
            MMCImageLoader.getInstance().loadImage(activity, photoUrl, lampImageView, R.drawable.qifu_lamp_default);
            light1ImageLightImageView.startAnimation(anim1);
            light2ImageLightImageView.startAnimation(anim2);
            light1ImageLightImageView.setVisibility(View.VISIBLE);
            light2ImageLightImageView.setVisibility(View.VISIBLE);
            qfmdMyLampXinImageView.setVisibility(View.VISIBLE);
            frontImageLightImageView.setVisibility(View.VISIBLE);

            List<ShapeEntity> shapeDatas = new ArrayList<>();
            // Seven particle shapes, each given a random value in [0, 13) and a fixed 0.5f, are
            // handed to the flow view before it is started.
            for (int i = 0; i < 7; i++) {
                shapeDatas.add(new FuDotShape(Math.random() * 13, 0.5f, flowView));
            }
            flowView.setShapeEntity(shapeDatas);
            flowView.startFlow();
            flowView.setVisibility(View.VISIBLE);

        } else {
            MMCImageLoader.getInstance().loadImage(activity, "", lampImageView, R.drawable.qifu_lamp_hui_default);
            light1ImageLightImageView.setVisibility(View.GONE);
            light2ImageLightImageView.setVisibility(View.GONE);
            flowView.setVisibility(View.GONE);
            qfmdMyLampXinImageView.setVisibility(View.GONE);
            frontImageLightImageView.setVisibility(View.GONE);
        }


        //点击事件
        helper.getView(R.id.ly_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.recordEvent(mContext, "明灯_灯_点灯_添加灯油：v1024_mingdeng_tianjiadengyou");

                Intent intentMsg = new Intent(activity, LampDetailActivity.class);
                intentMsg.putExtra("lampId", item.getLamp_id());
                intentMsg.putExtra("listId", item.getList_id());
                activity.startActivity(intentMsg);
            }
        });


        helper.setGone(R.id.qfmdMyLampItemGongfeng, false);
        // Names are read by adapter position, so the name list must be built in the same order as
        // the row data. When the sizes differ, the deity line is not set at all.
        if (names != null && names.size() == springs.size()) {
            String pos = names.get(helper.getAdapterPosition());
            // An empty name clears the deity line rather than showing the label with nothing after
            // it.
            if (TextUtils.isEmpty(pos)) {
                helper.setText(R.id.qfmdMyLampItemdaxian, "");

            } else {
                helper.setText(R.id.qfmdMyLampItemdaxian, "供奉神像：" + names.get(helper.getAdapterPosition()));
            }
        }

    }


    /**
     * Changes the lists used for lookups and the base adapter's own data list.
     */
    public void refreshData(List<MyLampModel> springs, List<LampModel> lampModels) {
        // Both lookup fields change before setNewData, so any rebinding after it sees the new
        // catalogue and the new size for the deity-name check.
        this.springs = springs;
        this.lampModels = lampModels;
        setNewData(springs);
    }

    /**
     * Stores the per-row deity names without refreshing; the caller must then call
     * notifyDataSetChanged, as MyFragment does.
     */
    public void setDeityNames(List<String> names) {
        this.names = names;
    }

}
