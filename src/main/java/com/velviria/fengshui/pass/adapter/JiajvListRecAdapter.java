/*
 * Binds a list of items to one of four row layouts chosen by the adapter-wide viewType set through
 * setViewType rather than per item, so every holder one adapter creates has the same class. Lock,
 * other and choose rows read JiajvLockBean entries and forward taps to the JiajvItemClickCallback
 * with the bound position and bean. Ad rows read BaZaiAdBean.DataBean entries, parse their
 * extend_info JSON and fetch their image over the network. Choose rows show or hide a lock overlay
 * based on a BaZhaiNewOrderHelper, which setItems and resetOrderHelper replace with a fresh
 * instance before refreshing the rows.
 */
package com.velviria.fengshui.pass.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.BaZaiAdBean;
import com.velviria.fengshui.lib_base.core.LuopanRequest;
import com.velviria.fengshui.lib_base.pay.BaZhaiNewOrderHelper;
import com.velviria.fengshui.lib_base.utils.BaseIntenHelper;
import com.velviria.fengshui.pass.module.bean.AdInfoBean;
import com.velviria.fengshui.pass.module.bean.ImageListBean;
import com.velviria.fengshui.pass.module.bean.JiajvLockBean;
import com.velviria.fengshui.pass.utils.DataUtilss;
import com.velviria.fengshui.pass.view.ResizableImageView;

import java.util.List;

import mmc.image.MMCImageLoader;

public class JiajvListRecAdapter extends RecyclerView.Adapter {
    /**
     * Assigned from the parent view in onCreateViewHolder, then used by the order helper, the ad
     * image request and the web-page opener; the ad paths cast it to Activity.
     */
    private Context context;
    /**
     * Holds JiajvLockBean or BaZaiAdBean.DataBean entries; the element type must match the layout
     * picked by viewType, because onBindViewHolder casts without checking.
     */
    private List<Object> items;
    private JiajvItemClickCallback clickCallback;
    /**
     * Layout selector for the whole adapter: 0 is lock, 1 is other, 2 is ad, 3 is choose, and any
     * other value falls back to the ad layout.
     */
    private int viewType = 0;

    /**
     * Builds a new helper from the current context and rebinds every row, so choose rows
     * re-evaluate their lock overlay against it; the new helper is returned so the caller can
     * query the same instance.
     */
    public BaZhaiNewOrderHelper resetOrderHelper() {
        this.orderHelper = new BaZhaiNewOrderHelper(context);
        notifyDataSetChanged();
        return orderHelper;
    }

    /**
     * Queried only by the choose layout; setItems and resetOrderHelper replace it.
     */
    private BaZhaiNewOrderHelper orderHelper = new BaZhaiNewOrderHelper(context);


    public void setClickCallback(JiajvItemClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * A new data set is always bound against a fresh order helper, built from the context captured
     * by the last onCreateViewHolder.
     */
    public void setItems(List<Object> items) {
        this.orderHelper = new BaZhaiNewOrderHelper(context);
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Only stores the value; nothing is refreshed, and holders that already exist keep their
     * class, so it must be set before holders are created.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The adapter has no constructor taking a context, so it is captured here for the binds
        // and the ad loader that run afterwards.
        context = parent.getContext();
        // Branches on the field, not on the viewType parameter, so the row layout depends only on
        // what setViewType stored.
        if (this.viewType == 0) {
            return new JiajvLockHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiajv_list, parent, false));
        } else if (this.viewType == 1) {
            return new JiaJvOther(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiajv_other, parent, false));
        } else if (this.viewType == 2) {
            return new JiajvAd(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiajv_product, parent, false));
        } else if (this.viewType == 3) {
            return new JiaJvChoose(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiajv_choose, parent, false));
        } else {
            return new JiajvAd(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiajv_product, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The holder's class, fixed by viewType, decides how the item at position is cast and
        // bound.
        if (holder instanceof JiajvLockHolder) {
            final JiajvLockBean lockBean = (JiajvLockBean) items.get(position);
            JiajvLockHolder jiajvLockHolder = (JiajvLockHolder) holder;
            JiajvLockHolder.getMainImg(jiajvLockHolder).setImageResource(lockBean.getImg());
            // Only "door" and "balcony" rows show the free badge; every other row hides it, so a
            // recycled view does not keep a badge from its previous item.
            if (lockBean.getName().equals("door") || lockBean.getName().equals("balcony")) {
                JiajvLockHolder.getFreeImg(jiajvLockHolder).setVisibility(View.VISIBLE);
            } else {
                JiajvLockHolder.getFreeImg(jiajvLockHolder).setVisibility(View.GONE);
            }
            // The listener captures position at bind time, so the callback receives the index the
            // row had when it was last bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickCallback != null) {
                        clickCallback.onItemClick(position, lockBean);
                    }
                }
            });
            // The "door" row pulses: scaleX and scaleY each go 1 to 1.03 and back, repeated twice
            // in reverse mode, so at 1000 ms per run the pulse lasts about 3 seconds, and it
            // restarts every time that row is bound.
            if (lockBean.getName().equals("door")) {
                AnimatorSet mAnimatorSet = new AnimatorSet();
                ValueAnimator translation1 = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 1, 1.03f, 1);
                translation1.setRepeatMode(ValueAnimator.REVERSE);
                translation1.setRepeatCount(2);
                ValueAnimator translation2 = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1, 1.03f, 1);
                translation2.setRepeatMode(ValueAnimator.REVERSE);
                translation2.setRepeatCount(2);
                //两个动画同时执行
                mAnimatorSet.play(translation1);
                // Each animator is added with its own play() call and no ordering between them, so
                // both start together; setDuration on the set overrides each child's duration.
                mAnimatorSet.play(translation2);
                mAnimatorSet.setDuration(1000);
                //开始动画
                mAnimatorSet.start();
            }
        } else if (holder instanceof JiaJvOther) {
            // The other layout puts the bean's cnDesc in the title view and its cnName in the
            // description view.
            final JiajvLockBean lockBean = (JiajvLockBean) items.get(position);
            JiaJvOther jiaJvOther = (JiaJvOther) holder;
            JiaJvOther.getImage(jiaJvOther).setImageResource(lockBean.getImg());
            JiaJvOther.getTitleText(jiaJvOther).setText(lockBean.getCnDesc());
            JiaJvOther.getDescText(jiaJvOther).setText(lockBean.getCnName());
            jiaJvOther.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickCallback != null) {
                        clickCallback.onItemClick(position, lockBean);
                    }
                }
            });
        } else if (holder instanceof JiajvAd) {
            // Ad rows: extend_info holds JSON that is parsed into AdInfoBean to get the name, the
            // description and the link behind the "know" text.
            final BaZaiAdBean.DataBean bean = (BaZaiAdBean.DataBean) items.get(position);
            JiajvAd jiajvAd = (JiajvAd) holder;
            final AdInfoBean adInfoBean = new Gson().fromJson(bean.getExtend_info(), AdInfoBean.class);
            JiajvAd.getDescText(jiajvAd).setText(adInfoBean.getDesc());
            JiajvAd.getNameText(jiajvAd).setText(adInfoBean.getName());
            // Made visible on every bind because loadAdImage can hide the row after a failed image
            // load, and a recycled holder would otherwise stay hidden.
            jiajvAd.itemView.setVisibility(View.VISIBLE);
            // The image comes from a network request keyed by the bean's group, not from the item
            // itself, so it appears some time after binding.
            loadAdImage(bean.getGroup(), JiajvAd.getImage(jiajvAd), jiajvAd.itemView);
            JiajvAd.getKnowText(jiajvAd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the ad's URL; the captured context must be an Activity for this cast.
                    BaseIntenHelper.openWebPage((Activity) context, adInfoBean.getUrl());
                }
            });

        } else if (holder instanceof JiaJvChoose) {
            // The choose layout shows the bean's cnName as its direction label.
            final JiajvLockBean lockBean = (JiajvLockBean) items.get(position);
            JiaJvChoose jiaJvChoose = (JiaJvChoose) holder;
            JiaJvChoose.getImage(jiaJvChoose).setImageResource(lockBean.getImg());
            JiaJvChoose.getDirectionText(jiaJvChoose).setText(lockBean.getCnName());
            // If any of the three order or VIP checks passes, no row shows the lock overlay;
            // otherwise only "door", "balcony" and "master" are unlocked, so for example a row
            // with any other name shows the lock layout.
            if (orderHelper.hasJiaju() || orderHelper.hasAnyFlag() || DataUtilss.isVip2()) {
                JiaJvChoose.getLockLayout(jiaJvChoose).setVisibility(View.GONE);
            } else {
                if (lockBean.getName().equals("door") || lockBean.getName().equals("balcony") || lockBean.getName().equals("master")) {
                    JiaJvChoose.getLockLayout(jiaJvChoose).setVisibility(View.GONE);
                } else {
                    JiaJvChoose.getLockLayout(jiaJvChoose).setVisibility(View.VISIBLE);
                }
            }
            jiaJvChoose.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickCallback != null) {
                        clickCallback.onItemClick(position, lockBean);
                    }
                }
            });
        }
    }

    /**
     * Receives the position and bean of a lock, other or choose row; ad rows never call it.
     */
    public interface JiajvItemClickCallback {
        void onItemClick(int index, JiajvLockBean bean);
    }

    /**
     * Holder for the lock layout; the adapter reaches its private views through the static
     * getters.
     */
    public static class JiajvLockHolder extends RecyclerView.ViewHolder {

        private ResizableImageView mainImage;
        private ImageView decImage;
        private ResizableImageView freeImage;

        public JiajvLockHolder(@NonNull View itemView) {
            super(itemView);
            this.mainImage = itemView.findViewById(R.id.jiajvItemImg);
            this.decImage = itemView.findViewById(R.id.jiajvItemDec);
            this.freeImage = itemView.findViewById(R.id.jiajvjFree);

        }

        static ResizableImageView getMainImg(JiajvLockHolder holder) {
            return holder.mainImage;
        }

        static ResizableImageView getFreeImg(JiajvLockHolder holder) {
            return holder.freeImage;
        }
    }


    /**
     * Holder for the other layout: a title, a description and an image.
     */
    public static class JiaJvOther extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView descText;
        private ImageView image;

        public JiaJvOther(@NonNull View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.jiajvText);
            this.image = itemView.findViewById(R.id.jiajvItemImg);
            this.descText = itemView.findViewById(R.id.jiajvDesc);
        }

        static TextView getTitleText(JiaJvOther holder) {
            return holder.titleText;
        }

        static TextView getDescText(JiaJvOther holder) {
            return holder.descText;
        }

        static ImageView getImage(JiaJvOther holder) {
            return holder.image;
        }
    }

    /**
     * Holder for the ad layout; knowText is the clickable view that opens the ad link.
     */
    public static class JiajvAd extends RecyclerView.ViewHolder {

        private TextView knowText;
        private TextView nameText;
        private TextView descText;
        private ImageView image;

        public JiajvAd(@NonNull View itemView) {
            super(itemView);
            this.knowText = itemView.findViewById(R.id.jiajvProductKnow);
            this.nameText = itemView.findViewById(R.id.jiajvProductName);
            this.descText = itemView.findViewById(R.id.jiajvProductDesc);
            this.image = itemView.findViewById(R.id.jiajvProductImg);
        }

        static TextView getKnowText(JiajvAd holder) {
            return holder.knowText;
        }

        static TextView getNameText(JiajvAd holder) {
            return holder.nameText;
        }

        static TextView getDescText(JiajvAd holder) {
            return holder.descText;
        }

        static ImageView getImage(JiajvAd holder) {
            return holder.image;
        }
    }

    /**
     * Holder for the choose layout; lockLayout is the overlay that onBindViewHolder shows or
     * hides.
     */
    public static class JiaJvChoose extends RecyclerView.ViewHolder {
        private TextView directionText;
        private ConstraintLayout lockLayout;
        private ImageView image;

        public JiaJvChoose(@NonNull View itemView) {
            super(itemView);
            this.directionText = itemView.findViewById(R.id.jiajvChooseFangwei);
            this.lockLayout = itemView.findViewById(R.id.jiajvLock);
            this.image = itemView.findViewById(R.id.jiajvChooseImg);
        }

        static TextView getDirectionText(JiaJvChoose holder) {
            return holder.directionText;
        }

        static ConstraintLayout getLockLayout(JiaJvChoose holder) {
            return holder.lockLayout;
        }

        static ImageView getImage(JiaJvChoose holder) {
            return holder.image;
        }
    }

    /**
     * Requests the operating list for group and loads the first material image of the first list
     * entry into imageView; request errors are ignored, and an exception while reading or loading
     * that nested image hides v, the whole row.
     */
    private void loadAdImage(String group, ImageView imageView, View v) {
        LuopanRequest.fetchOperatingList(context, group, new StringCallback() {
            @Override
            public void onError(Response<String> stringResponse) {

            }

            @Override
            public void onSuccess(Response<String> response) {
                // An empty body, a null parse result or an empty list returns without changing
                // anything, so the row stays visible with whatever imageView already shows.
                if (response == null || response.body() == null) return;
                ImageListBean bean = new Gson().fromJson(response.body(), ImageListBean.class);
                if (bean == null || bean.getList() == null || bean.getList().size() == 0)
                    return;
                // The try also covers an empty or null material list and the Activity cast; any of
                // these exceptions hides the row instead of propagating.
                try {
                    MMCImageLoader.getInstance().loadImage((Activity) context, bean.getList().get(0).getMaterial().get(0).getImg_url(), imageView, R.drawable.fslp_loadimage_error);
                } catch (Exception e) {
                    v.setVisibility(View.GONE);
                }
            }

            // Cached responses go through the same path as network ones, so the image may be set
            // twice, first from the cache and then from the network.
            @Override
            public void onCacheSuccess(Response<String> response) {
                onSuccess(response);
            }
        });
    }
}
