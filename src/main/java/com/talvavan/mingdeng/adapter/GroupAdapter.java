/*
 * Binds rows of one or two group lamps, each row a GroupLampList. convert passes the row to
 * renderGroupLampView. That method fills the first slot unconditionally and shows or collapses the
 * second slot, depending on whether a second lamp exists. It also attaches click handlers that
 * open the group detail screen through startDetail and record an analytics event labelled with the
 * lamp's name.
 */
package com.talvavan.mingdeng.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.activity.GroupLampDetailActivity;
import com.talvavan.mingdeng.model.GroupLampList;
import com.talvavan.mingdeng.model.GroupLampModel;

import java.util.List;

import mmc.image.MMCImageLoader;

import oms.mmc.tools.Umeng;

public class GroupAdapter extends BaseQuickAdapter<GroupLampList, BaseViewHolder> {

    /**
     * Used to start the detail screen, to record events and to load images; loading is skipped
     * when it is null or finishing.
     */
    private Activity activity;


    public GroupAdapter(Activity activity, @Nullable List<GroupLampList> groupLampModels) {
        super(R.layout.qfmd_buy_lamp_item_group2, groupLampModels);
        this.activity = activity;
    }


    private void renderGroupLampView(GroupLampList groupLampList, BaseViewHolder helper) {
        // Every exception during binding is swallowed. A null first lamp, for example, stops at
        // the first getName call and leaves the rest of the row showing what the recycled view
        // held.
        try {
            final GroupLampModel groupLamp1 = groupLampList.getGroupLamp1();
            final GroupLampModel groupLamp2 = groupLampList.getGroupLamp2();

            helper.setText(R.id.qfmdBuyLampName1, groupLamp1.getName());
            loadImage(groupLamp1.getLampThumbUrl(), (ImageView) helper.getView(R.id.qfmdBuyLampImage1));

            TextView tvName2 = (TextView) helper.getView(R.id.qfmdBuyLampName2);
            ImageView ivLamp2 = (ImageView) helper.getView(R.id.qfmdBuyLampImage2);
            TextView tvCommit2 = (TextView) helper.getView(R.id.qfmdBuyLampCommit2);
            // GONE takes the second slot out of the layout instead of keeping its space as
            // INVISIBLE would.
            if (groupLamp2 != null) {
                tvName2.setVisibility(View.VISIBLE);
                ivLamp2.setVisibility(View.VISIBLE);
                tvCommit2.setVisibility(View.VISIBLE);
                tvName2.setText(groupLamp2.getName());
                loadImage(groupLamp2.getLampThumbUrl(), ivLamp2);
                tvCommit2.setOnClickListener(
                        (v) -> {
                            // startDetail uses the lamp captured at bind time, while the label
                            // re-reads getGroupLamp2 from the row at click time.
                            startDetail(groupLamp2);
                            // 友盟点击事件统计
                            Umeng.trackEventWithLabel(activity,"qfmd_qingdengge_diandeng_click", groupLampList.getGroupLamp2().getName());
                        }
                );
                ivLamp2.setOnClickListener(
                        (v) -> {
                            startDetail(groupLamp2);
                            // 友盟点击事件统计
                            Umeng.trackEventWithLabel(activity,"qfmd_qingdengge_diandeng_click", groupLampList.getGroupLamp2().getName());
                        }
                );
            } else {
                tvName2.setVisibility(View.GONE);
                ivLamp2.setVisibility(View.GONE);
                tvCommit2.setVisibility(View.GONE);
            }

            // The first-slot handlers re-read getGroupLamp1 from the row when clicked instead of
            // capturing it.
            helper.getView(R.id.qfmdBuyLampCommit1).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startDetail(groupLampList.getGroupLamp1());
                            // 友盟点击事件统计
                            Umeng.trackEventWithLabel(activity,"qfmd_qingdengge_diandeng_click", groupLampList.getGroupLamp1().getName());
                        }
                    }
            );
            helper.getView(R.id.qfmdBuyLampImage1).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startDetail(groupLampList.getGroupLamp1());
                            // 友盟点击事件统计
                            Umeng.trackEventWithLabel(activity,"qfmd_qingdengge_diandeng_click", groupLampList.getGroupLamp1().getName());
                        }
                    }
            );
        } catch (Exception e) {

        }

    }

    /**
     * Only pack_id is passed, under "groupPackId".
     */
    private void startDetail(GroupLampModel groupLamp) {
        Intent intent = new Intent(activity, GroupLampDetailActivity.class);
        intent.putExtra("groupPackId", groupLamp.getPack_id());
        activity.startActivity(intent);
    }


    /**
     * An empty URL gives the default drawable, and a null or finishing activity skips loading. A
     * case-sensitive "gif" suffix goes to Glide, which loops the animation forever and falls back
     * to the default drawable on failure. Any other URL goes to the shared loader with the default
     * drawable passed along.
     */
    private void loadImage(String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.qifu_lamp_default);
        } else {
            if (activity != null && !activity.isFinishing()) {
                if (url.endsWith("gif")) {
                    Glide.with(activity).load(url).listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            imageView.setImageResource(R.drawable.qifu_lamp_default);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean b) {
                            if (resource instanceof GifDrawable) {
                                ((GifDrawable) resource).setLoopCount(GifDrawable.LOOP_FOREVER);
                            }
                            return false;
                        }
                    }).into(imageView);
                } else {
                    MMCImageLoader.getInstance().displayImage(activity, url, imageView, R.drawable.qifu_lamp_default);
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupLampList item) {
        renderGroupLampView(item, helper);
    }

    /**
     * Static accessors that give package code access to startDetail and the private activity.
     */
    static void openDetail(GroupAdapter groupAdapter,GroupLampModel model){
        groupAdapter.startDetail(model);
    }

    static Activity getActivity(GroupAdapter groupAdapter){
        return groupAdapter.activity;
    }
}
