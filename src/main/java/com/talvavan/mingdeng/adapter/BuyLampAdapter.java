/*
 * Binds grid rows of three lamps, where each adapter item is a List of LampModel. convert reads
 * the row by layout position and sets the names. loadImage sends gif URLs to Glide and other URLs
 * to the shared image loader. bindFlag chooses between a flag icon and a text mask, and
 * bindDetailClick makes each button and image open the lamp's detail screen. A final pass hides
 * the views of any slot whose lamp id is null, so partial rows keep their three-column spacing.
 */
package com.talvavan.mingdeng.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.talvavan.mingdeng.activity.LampDetailActivity;
import com.talvavan.mingdeng.model.LampModel;
import com.talvavan.mingdeng.util.UmengUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import mmc.image.MMCImageLoader;

public class BuyLampAdapter extends BaseQuickAdapter<List<LampModel>, BaseViewHolder> {

    /**
     * Used to start detail screens, to feed both image loaders and for the finishing check in
     * loadImage.
     */
    private Activity activity;

    public BuyLampAdapter(Activity activity, @Nullable List<List<LampModel>> lampModels) {
        super(R.layout.qfmd_buy_lamp_item_new, lampModels);
        this.activity = activity;
    }

    private void bindDetailClick(final View view, final LampModel model) {
        // Clicks on a slot without a lamp id do nothing and record no event. Otherwise two
        // analytics events carry the lamp name, and then the detail screen opens with "lampId".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 友盟点击事件统计
                if (model.getLamp_id() != null) {
                    Context context = view.getContext();
                    UmengUtils.recordEventWithValue(activity, "qfmd_qingdengge_diandeng_click", model.getName());
                    MobclickAgent.onEvent(context, "qfmd_qingdengge_diandeng_click", model.getName());
                    Intent intent = new Intent(activity, LampDetailActivity.class);
                    intent.putExtra("lampId", model.getLamp_id());
                    activity.startActivity(intent);
                }
            }

        });
    }

    private void bindFlag(LampModel lampModel, TextView maskView, ImageView imageView) {
        // A nonzero flag shows the icon only when its URL is non-empty and always hides the mask.
        // Flag 0 hides the icon and shows the mask only for lamp id "22", with fixed colours and
        // label.
        if (lampModel.getFlag() != 0) {
            if (TextUtils.isEmpty(lampModel.getFlag_icon())) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                MMCImageLoader.getInstance().displayImage(activity, lampModel.getFlag_icon(), imageView, oms.mmc.R.drawable.oms_mmc_transparent);
            }
            maskView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.GONE);
            if ("22".equals(lampModel.getLamp_id())) {
                maskView.setVisibility(View.VISIBLE);
                maskView.setBackgroundColor(Color.parseColor("#f8cf7e"));
                maskView.setText("公益");
                maskView.setTextColor(Color.parseColor("#333333"));
            } else {
                maskView.setVisibility(View.GONE);
            }
        }
    }

    private void loadImage(String url, final ImageView imageView) {
        // A null or empty URL shows the default drawable at once. With a null or finishing
        // activity nothing loads, and a recycled view keeps the image of its previous row.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.qifu_lamp_default);
        } else {
            if (activity != null && !activity.isFinishing()) {
                // The suffix test is case-sensitive, so a URL ending in ".GIF" goes to the other
                // loader.
                if (url.endsWith("gif")) {
                    Glide.with(activity).load(url).listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // Returning false lets Glide go on with its own failure handling after
                            // the default drawable is set.
                            imageView.setImageResource(R.drawable.qifu_lamp_default);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean b) {
                            // An animated result is set to loop forever; returning false lets
                            // Glide still put it into the view.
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
    protected void convert(BaseViewHolder helper, List<LampModel> item) {
        // The row is read from getData at the layout position rather than from item; an empty list
        // or a null row leaves the views unchanged.
        if (getData().size() == 0) {
            return;
        }
        List<LampModel> lampModels = getData().get(helper.getLayoutPosition());
        if (lampModels == null) {
            return;
        }
        // Each row must hold at least three models, or IndexOutOfBoundsException is thrown here; a
        // null element throws at getName below.
        LampModel lampModel1 = lampModels.get(0);
        LampModel lampModel2 = lampModels.get(1);
        LampModel lampModel3 = lampModels.get(2);

        helper.setText(R.id.qfmdBuyLampName1, lampModel1.getName());
        helper.setText(R.id.qfmdBuyLampName2, lampModel2.getName());
        helper.setText(R.id.qfmdBuyLampName3, lampModel3.getName());

        loadImage(lampModel1.getImage(), (ImageView) helper.getView(R.id.qfmdBuyLampImage1));
        loadImage(lampModel2.getImage(), (ImageView) helper.getView(R.id.qfmdBuyLampImage2));
        loadImage(lampModel3.getImage(), (ImageView) helper.getView(R.id.qfmdBuyLampImage3));

        // bindFlag runs before the visibility pass, so for a slot with a null lamp id the mask is
        // forced INVISIBLE afterwards, whatever bindFlag chose.
        bindFlag(lampModel1, (TextView) helper.getView(R.id.qfmdBuyLampMask1), (ImageView) helper.getView(R.id.ivQfmdBuyLampFlag1));
        bindFlag(lampModel2, (TextView) helper.getView(R.id.qfmdBuyLampMask2), (ImageView) helper.getView(R.id.ivQfmdBuyLampFlag2));
        bindFlag(lampModel3, (TextView) helper.getView(R.id.qfmdBuyLampMask3), (ImageView) helper.getView(R.id.ivQfmdBuyLampFlag3));

        bindDetailClick(helper.getView(R.id.qfmdBuyLampCommit1), lampModel1);
        bindDetailClick(helper.getView(R.id.qfmdBuyLampCommit2), lampModel2);
        bindDetailClick(helper.getView(R.id.qfmdBuyLampCommit3), lampModel3);
        bindDetailClick(helper.getView(R.id.qfmdBuyLampImage1), lampModel1);
        bindDetailClick(helper.getView(R.id.qfmdBuyLampImage2), lampModel2);
        bindDetailClick(helper.getView(R.id.qfmdBuyLampImage3), lampModel3);


        // INVISIBLE keeps the empty slot's space, e.g. a row [lamp, lamp, null id] shows two lamps
        // and a blank third column. The else branch leaves the mask as bindFlag set it.
        if (lampModel1.getLamp_id() == null) {
            helper.getView(R.id.qfmdBuyLampCommit1).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampImage1).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampName1).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampMask1).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.qfmdBuyLampCommit1).setVisibility(View.VISIBLE);
            helper.getView(R.id.qfmdBuyLampImage1).setVisibility(View.VISIBLE);
            helper.getView(R.id.qfmdBuyLampName1).setVisibility(View.VISIBLE);
        }

        if (lampModel2.getLamp_id() == null) {
            helper.getView(R.id.qfmdBuyLampCommit2).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampImage2).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampName2).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampMask2).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.qfmdBuyLampCommit2).setVisibility(View.VISIBLE);
            helper.getView(R.id.qfmdBuyLampImage2).setVisibility(View.VISIBLE);
            helper.getView(R.id.qfmdBuyLampName2).setVisibility(View.VISIBLE);
        }

        if (lampModel3.getLamp_id() == null) {
            helper.getView(R.id.qfmdBuyLampCommit3).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampImage3).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampName3).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampMask3).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.qfmdBuyLampCommit3).setVisibility(View.VISIBLE);
            helper.getView(R.id.qfmdBuyLampImage3).setVisibility(View.VISIBLE);
            helper.getView(R.id.qfmdBuyLampName3).setVisibility(View.VISIBLE);
        }

    }


    /**
     * Static accessor that lets package code reach the private activity.
     */
    static Activity getActivity(BuyLampAdapter buyLampAdapter) {
        return buyLampAdapter.activity;
    }

}
