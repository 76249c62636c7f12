/*
 * Drives a swipe-to-edit list of saved building feng-shui records on top of EditAdapter, which
 * supplies the items list, context and edit-mode state. Each bind turns a record's degrees into
 * two texts: a door-direction label from getGateOrientation, and a list of purchase items from
 * describePayItems, which asks the order helper for flags on the direction that BaZhaiFengShui
 * derives. Row taps open the house BaZhai screen or the building screen depending on the record
 * type. Delete taps go to the delete listener, and load-more requests from the base class go to
 * the LoadMoreListener.
 */
package com.velviria.fengshui.pass.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.FengShuiRecord;
import com.velviria.fengshui.lib_base.pay.BaZhaiNewOrderHelper;
import com.velviria.fengshui.pass.algorithm.BaZhaiFengShui;
import com.velviria.fengshui.pass.utils.IntentHelper;
import com.velviria.fengshui.pass.view.EditLayout;
import com.velviria.fengshui.pass.view.EditViewHolder;

import java.util.List;

import mmc.image.MMCImageLoader;

/**
 * 楼宇风水记录
 */
public class FslpRecordAdapter extends EditAdapter<FengShuiRecord.Record> {

    private int itemTypeFirst = 1;
    private int itemTypeSecond = 2;

    /**
     * Activity used for resource lookups, image loading and starting screens; this class uses the
     * inherited context only for inflation.
     */
    private Activity activity;

    /**
     * Source of the four purchase flags read in describePayItems; it is built from the activity
     * here and can be replaced through setOrderHelper.
     */
    private BaZhaiNewOrderHelper orderHelper;

    LoadMoreListener loadMoreListener;

    /**
     * One builder shared by every describePayItems call and cleared at the start of each; callers
     * get their own String from toString.
     */
    private StringBuilder analysisBuilder;

    public FslpRecordAdapter(Activity activity, List<FengShuiRecord.Record> items, LoadMoreListener listener) {
        super(activity, items);
        this.activity = activity;
        this.loadMoreListener = listener;
        orderHelper = new BaZhaiNewOrderHelper(activity);
        analysisBuilder = new StringBuilder();
    }

    /**
     * 门的朝向
     *
     * @param degrees
     * @return
     */
    public String getGateOrientation(float degrees) {
        // Splits the circle into eight 45° sectors centred on the compass points, each including
        // its lower bound, with north wrapping round both 337.5–360 and 0–22.5. Any value not
        // caught earlier, including negatives, values over 360 and NaN, falls to northwest; e.g.
        // 100 gives east, 300 gives northwest and -10 gives northwest.
        String fxName;
        if ((337.5f <= degrees && degrees <= 360) || (0 <= degrees && degrees < 22.5f)) {
            fxName = activity.getResources().getString(R.string.fslp_gate_orient_north);
        } else if (22.5f <= degrees && degrees < 67.5f) {
            fxName = activity.getResources().getString(R.string.fslp_gate_orient_northeast);
        } else if (67.5f <= degrees && degrees < 112.5f) {
            fxName = activity.getResources().getString(R.string.fslp_gate_orient_east);
        } else if (112.5f <= degrees && degrees < 157.5f) {
            fxName = activity.getResources().getString(R.string.fslp_gate_orient_southeast);
        } else if (157.5f <= degrees && degrees < 202.5f) {
            fxName = activity.getResources().getString(R.string.fslp_gate_orient_south);
        } else if (202.5f <= degrees && degrees < 247.5f) {
            fxName = activity.getResources().getString(R.string.fslp_gate_orient_southwest);
        } else if (247.5f <= degrees && degrees < 292.5f) {
            fxName = activity.getResources().getString(R.string.fslp_gate_orient_west);
        } else {
            fxName = activity.getResources().getString(R.string.fslp_gate_orient_northwest);
        }
        return fxName;
    }

    /**
     * 根据八宅所需的购买，确定对应显示的文字信息
     *
     * @param degrees
     * @return
     */
    public String describePayItems(float degrees) {
        String str = "";
        // Emptying the shared builder first keeps the previous row's items out of this row's text.
        if (analysisBuilder.length() > 0) {
            analysisBuilder.delete(0, analysisBuilder.length());
        }

        com.velviria.fengshui.lib_base.impl.CommonData.FangXiang fx = BaZhaiFengShui.getFangXiang(degrees);
        // Flags are read at indexes 0–3, so the helper must return at least four entries; each
        // true flag adds its item name followed by three spaces.
        boolean[] flags = orderHelper.getFlagsFor(fx);

        if (flags[0]) {
            analysisBuilder.append(activity.getResources().getString(R.string.fslp_pay_item_wen_cai)).append("   ");
        }
        if (flags[1]) {
            analysisBuilder.append(activity.getResources().getString(R.string.fslp_pay_item_tao_jian)).append("   ");
        }
        if (flags[2]) {
            analysisBuilder.append(activity.getResources().getString(R.string.fslp_pay_item_hun_xiao)).append("   ");
        }
        if (flags[3]) {
            analysisBuilder.append(activity.getResources().getString(R.string.fslp_pay_item_huo_po)).append("   ");
        }

        // 分析 is appended only when at least one item was listed, so all-false flags give an empty
        // string; e.g. {true,false,false,true} gives the wen_cai text, three spaces, the huo_po
        // text, three spaces, then 分析.
        if (flags[0] || flags[1] || flags[2] || flags[3]) {
            analysisBuilder.append("分析");
        }

        str = analysisBuilder.toString();

        return str;
    }

    public void setOrderHelper(BaZhaiNewOrderHelper helper) {
        orderHelper = helper;
    }

    public OnItemDeleteClickListener deleteListener;

    public void setDeleteListener(OnItemDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemDeleteClickListener {
        void onItemDelete(int position, int id);
    }

    /**
     * 通过loadMoreListener回调
     */
    @Override
    protected void onLoadMore() {
        // Load-more requests from the base class do nothing when no listener was supplied.
        if (loadMoreListener == null) {
            return;
        }
        loadMoreListener.onLoadMore();
    }

    @Override
    public EditViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_fengshuirecord_eidt_item, parent, false);
        return new FslpRecordAdapter.ViewHolder(v);
    }

    @Override
    public void onBindItem(EditViewHolder holder, final int position) {
        // All three texts come from the record at this position; the subtitle and the extra text
        // both derive from the same degrees value.
        holder.titleView.setText(items.get(position).getHouse_name());//户型名称
        holder.subtitleView.setText(getGateOrientation(items.get(position).getDegrees()));//门的朝向
        holder.extraTextView.setText(describePayItems(items.get(position).getDegrees()));//对应显示的文字信息

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position and the record id read at click time, then refreshes every
                // row; nothing happens when no delete listener is set.
                if (deleteListener != null) {
                    deleteListener.onItemDelete(position, items.get(position).getId());
                    notifyDataSetChanged();
                }
            }
        });

        //按照户型图类型，设置图片Icon
        int type = items.get(position).getType();
        // Type 0 gets the bundled default floor-plan drawable, type 1 loads img_url with
        // fslp_net_error passed to the loader, and any other type sets no image here.
        if (type == 0) {
            holder.imageView.setImageResource(R.drawable.fslp_record_huxing_default2);
        } else if (type == 1) {
            MMCImageLoader.getInstance().displayImage(activity, items.get(position).getImg_url(), holder.imageView, R.drawable.fslp_net_error);
        }

        //保持编辑模式
        if (isEditMode()) {
            setEditMode(true);
        }

        //item点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FengShuiRecord.Record record = items.get(position);
                // Type 1 records open the house BaZhai screen with the direction name for the
                // degrees and the image URL; all others open the building screen with the raw
                // degrees and true.
                if (record.getType() == 1) {
                    IntentHelper.startHouseBaZhai(getActivity(FslpRecordAdapter.this),
                            BaZhaiFengShui.getFangXiangName(record.getDegrees()), record.getImg_url());
                } else {
                    IntentHelper.startJianzhuWithSave(getActivity(FslpRecordAdapter.this),
                            record.getDegrees(), true);
                }
            }
        });
    }

    /**
     * Maps EditViewHolder's lookup hooks to ids in layout_fengshuirecord_eidt_item, giving the
     * base class the title, subtitle, extra text, image, delete button, the content view
     * fl_pre_delete and the swipe container.
     */
    private static class ViewHolder extends EditViewHolder {

        ViewHolder(View view) {
            super(view);
        }

        @Override
        public View findTitleView(View view) {
            return view.findViewById(R.id.tv_name);
        }

        @Override
        public View findSubtitleView(View view) {
            return view.findViewById(R.id.fslp_record_location_tv);
        }

        @Override
        public View findContentView(View view) {
            return view.findViewById(R.id.fl_pre_delete);
        }

        @Override
        public View findDeleteView(View view) {
            return view.findViewById(R.id.fl_delete);
        }

        @Override
        public ImageView findImageView(View view) {
            return view.findViewById(R.id.fslp_record_huxing_img);
        }

        @Override
        public EditLayout findSwipeLayout(View view) {
            return view.findViewById(R.id.edit_layout);
        }

        @Override
        public View findExtraTextView(View view) {
            return view.findViewById(R.id.fslp_record_buyitem_tv);
        }
    }

    /**
     * Static accessor the anonymous click listeners use to reach the activity field.
     */
    static Activity getActivity(FslpRecordAdapter adapter) {
        return adapter.activity;
    }
}
