/*
 * Shows compass entries as 50dp images with titles and covers the locked ones with an overlay. The
 * first entry is never covered; any other entry is uncovered when the order helper reports the pc
 * service or when isUnlocked finds a video watched today for its title. Taps reach
 * ClickHeightCompassListener with a hasPcService flag read at click time. context and activity are
 * captured in onCreateViewHolder and used by the binds and clicks that follow.
 */
package com.velviria.fengshui.pass.adapter;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.pay.BaZhaiNewOrderHelper;
import com.velviria.fengshui.lib_base.utils.SharedPreferencesUtils;
import com.velviria.fengshui.pass.module.bean.CompassBean;
import com.velviria.fengshui.pass.utils.TimeUtils;

import java.util.List;

import oms.mmc.util.ViewUtils;

public class LuopanListAdapter extends RecyclerView.Adapter<LuopanListAdapter.LuopanHolder> {

    private List<CompassBean> compasses;
    private Context context;
    private Activity activity;

    private BaZhaiNewOrderHelper orderHelper;

    public interface ClickHeightCompassListener {
        void onCompassClick(boolean hasPcService, int index, CompassBean compassBean);
    }

    private boolean showLock;

    private ClickHeightCompassListener clickListener;

    /**
     * Builds a new helper on every tap instead of reusing the cached one, so the flag passed to
     * the listener reflects the state at the moment of the click.
     */
    private void notifyItemClick(int position, CompassBean bean, View view) {
        if (clickListener == null) return;
        BaZhaiNewOrderHelper heper = new BaZhaiNewOrderHelper(context);
        clickListener.onCompassClick(heper.hasPcService(), position, bean);
    }

    public void setData(List<CompassBean> compasses) {
        this.compasses = compasses;
        notifyDataSetChanged();
    }

    public void setClickListener(ClickHeightCompassListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return compasses == null ? 0 : compasses.size();
    }

    public static class LuopanHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView nameText;
        private final ConstraintLayout cover;


        public LuopanHolder(@NonNull View itemView) {
            super(itemView);

            this.image = itemView.findViewById(R.id.luopanImg);
            this.cover = itemView.findViewById(R.id.cover);
            this.nameText = itemView.findViewById(R.id.luopanName);
        }

        static ImageView getImage(LuopanHolder holder) {
            return holder.image;
        }

        static TextView getNameText(LuopanHolder holder) {
            return holder.nameText;
        }

        static ConstraintLayout getCover(LuopanHolder holder) {
            return holder.cover;
        }
    }

    /**
     * Returns true only when showLock is set and the stored video-watch time for this title falls
     * on the current day; the time is keyed by title, so entries that share a title share one
     * unlock.
     */
    public boolean isUnlocked(CompassBean bean) {
        if (!showLock) return false;

        long timeVideoWatch = SharedPreferencesUtils.getCompassWatchVideoTime(context, bean.getTitle());
        return TimeUtils.isMillisToday(timeVideoWatch);
    }

    @Override
    public void onBindViewHolder(@NonNull LuopanHolder holder, int position) {

        final CompassBean bean = compasses.get(position);

        // Created lazily on the first bind, once onCreateViewHolder has supplied the context, and
        // then kept for later binds, unlike the helper built on each click.
        if (orderHelper == null) {
            this.orderHelper = new BaZhaiNewOrderHelper(context);
        }
        // The image is requested at 50dp square through Glide's override, converted to pixels for
        // the activity's screen density.
        int w = ViewUtils.dipToPx(activity, 50.0F);
        Glide.with(activity).load(bean.getImg())
                .apply(new RequestOptions().override(w, w))
                .into(LuopanHolder.getImage(holder));
        LuopanHolder.getNameText(holder).setText(bean.getTitle());
        // Example: position 0 is always uncovered; position 3 is uncovered if the pc service is
        // present or its title was unlocked today, and covered otherwise.
        if (position == 0) {
            LuopanHolder.getCover(holder).setVisibility(View.GONE);
        } else {
            if (orderHelper.hasPcService()) {
                LuopanHolder.getCover(holder).setVisibility(View.GONE);
            } else {
                if (isUnlocked(bean)) {
                    LuopanHolder.getCover(holder).setVisibility(View.GONE);
                } else {
                    LuopanHolder.getCover(holder).setVisibility(View.VISIBLE);
                }
            }
        }

        holder.itemView.setOnClickListener((view) -> notifyItemClick(position, bean, view));
    }

    @NonNull
    @Override
    public LuopanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        // activity is assigned only when the parent's context is itself an Activity; the Glide
        // call and the dip conversion in onBindViewHolder use it.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        return new LuopanHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_luopan, parent, false));
    }
}
