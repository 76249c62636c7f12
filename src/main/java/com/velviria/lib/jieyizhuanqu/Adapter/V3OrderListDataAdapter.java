/*
 * Lists version-three orders in a RecyclerView, with a trailing footer row that shows paging state
 * while noMore is false. getItemCount adds the footer slot, getItemViewType marks the last
 * position as type 1 only in that case, and onCreateViewHolder inflates the matching row. Order
 * rows show the forecast name, time, order id and up to two people, and genderLabel turns each
 * gender code into a label. Tapping a row logs an analytics event and opens the order's result URL
 * in the detail activity.
 */
package com.velviria.lib.jieyizhuanqu.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lib.jieyizhuanqu.R;
import com.velviria.lib.jieyizhuanqu.bean.V3OrderData;
import com.velviria.lib.jieyizhuanqu.ui.activity.JieYiDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class V3OrderListDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so addData appends into the caller's list.
     */
    private List<V3OrderData> orders;
    /**
     * Public flag set by the caller; true removes the footer row from the count, and the last
     * position becomes an ordinary order row.
     */
    public boolean noMore;
    private Context context;
    //上拉加载的loading
    private int loadState = 0;

    public V3OrderListDataAdapter(List<V3OrderData> orders, Context context) {
        this.orders = orders;
        this.context = context;
        this.noMore = false;
        // Stores the initial state 0 and triggers notifyDataSetChanged once during construction.
        setLoadState(loadState);
    }

    @Override
    public int getItemCount() {
        // Example: 3 orders with noMore false gives 4 items, the fourth being the footer.
        if (noMore) {
            return this.orders.size();
        } else {
            //显示上拉加载条
            return this.orders.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 orders and noMore false, position 3 gives 3 + 1 == 4 and type 1. With noMore true
        // the count is 3, and the matching position 2 stays type 0. An empty list with noMore
        // false shows only the footer.
        if (position + 1 == getItemCount()) {
            //最后一个条目
            if (noMore) {
                //返回正常的布局
                return 0;
            }
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * No notify happens here; the new rows show after a later notify call such as setLoadState.
     */
    public void addData(List<V3OrderData> records) {

        this.orders.addAll(records);
    }

    // 根据加载状态设置footview布局显示
    public void setLoadState(int state) {
        // The footer branch of onBindViewHolder reads this value; the full refresh rebinds every
        // row as well.
        this.loadState = state;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderRecordViewHolder) {
            final OrderRecordViewHolder viewHolder = (OrderRecordViewHolder) holder;
            final V3OrderData order = orders.get(position);
            if (!TextUtils.isEmpty(order.getForecast_name())) {
                viewHolder.titleView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setText(order.getForecast_name());
            } else {
                viewHolder.titleView.setVisibility(View.GONE);
            }

            // Empty text is set explicitly so a recycled holder does not keep the previous order's
            // value.
            if (!TextUtils.isEmpty(order.getCreate_time())) {
                viewHolder.orderTimeView.setText(order.getCreate_time());
            } else {
                viewHolder.orderTimeView.setText("");
            }
            if (!TextUtils.isEmpty(order.getOrder_id())) {
                viewHolder.orderIdView.setText(String.format(context.getString(R.string.jieyi_orderid), order.getOrder_id()));
            } else {
                viewHolder.orderIdView.setText("");
            }

            List<V3OrderData.InfoBean> recordInfoBeans = order.getInfo();
            // Null or empty info hides both person lines; exactly one entry shows only the first
            // line; two or more show the first two and skip the rest.
            if (recordInfoBeans != null && recordInfoBeans.size() >= 1) {
                if (recordInfoBeans.size() <= 1) {
                    viewHolder.personOneView.setVisibility(View.VISIBLE);
                    V3OrderData.InfoBean infoBean = recordInfoBeans.get(0);
                    viewHolder.personOneView.setText(String.format(context.getString(R.string.jieyi_person_show), infoBean.getUsername(), genderLabel(infoBean.getGender()), infoBean.getBirthday()));
                    viewHolder.personTwoView.setVisibility(View.GONE);
                } else {
                    viewHolder.personOneView.setVisibility(View.VISIBLE);
                    viewHolder.personTwoView.setVisibility(View.VISIBLE);
                    V3OrderData.InfoBean infoBean1 = recordInfoBeans.get(0);
                    viewHolder.personOneView.setText(String.format(context.getString(R.string.jieyi_person_show), infoBean1.getUsername(), genderLabel(infoBean1.getGender()), infoBean1.getBirthday()));
                    V3OrderData.InfoBean infoBean2 = recordInfoBeans.get(1);
                    viewHolder.personTwoView.setText(String.format(context.getString(R.string.jieyi_person_show), infoBean2.getUsername(), genderLabel(infoBean2.getGender()), infoBean2.getBirthday()));
                }
            } else {
                viewHolder.personOneView.setVisibility(View.GONE);
                viewHolder.personTwoView.setVisibility(View.GONE);
            }

            viewHolder.recordContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("Question", order.getForecast_name());
                    MobclickAgent.onEvent(context, "V308_Mine_order_content_Click", hashMap);
                    // Every tap opens the detail activity with the order's result URL and the
                    // app's package name.
                    JieYiDetailActivity.launch(context, order.getResult_url(),context.getPackageName(),false);
                }
            });

        } else if (holder instanceof FootViewHolder) {
            FootViewHolder viewHolder = (FootViewHolder) holder;
            // States 0, 1 and 2 set the footer text and clear the icon; other values leave the
            // recycled footer unchanged.
            switch (loadState) {
                case 0://加载更多
                    viewHolder.icon.setImageBitmap(null);
                    viewHolder.text.setText(context.getString(R.string.bazi_jieyi_list_load_more));
                    break;
                case 1:// 正在加载
                    viewHolder.icon.setImageBitmap(null);
                    viewHolder.text.setText(context.getString(R.string.bazi_jieyi_list_loading));
                    break;
                case 2:// 没有更多数据了
                    viewHolder.icon.setImageBitmap(null);
                    viewHolder.text.setText(context.getString(R.string.bazi_jieyi_list_no_data));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only the exact string "0" maps to the female label. Any other value, including null, maps to
     * the male label, because equals is called on the constant.
     */
    private String genderLabel(String gender) {
        if ("0".equals(gender)) {
            return "女";
        } else {
            return "男";
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType returns only 0 or 1, so one of these branches always builds the holder.
        if (viewType == 0) {
            //返回数据布局
            holder = new OrderRecordViewHolder(LayoutInflater.from(context).inflate(R.layout.jieyi_orderrecord_list_item, parent, false));
        } else if (viewType == 1) {
            //返回加载更多脚布局
            holder = new FootViewHolder(LayoutInflater.from(context).inflate(R.layout.jieyi_order_record_item_footview, parent, false));
        }
        return holder;
    }

    /**
     * Footer row views, looked up once per holder.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView text;

        public FootViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.ranking_item_footview_iv);
            this.text = itemView.findViewById(R.id.ranking_item_footview_tv);
        }
    }


    /**
     * Caches the order row's views; recordContainer receives the row's tap listener.
     */
    class OrderRecordViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView personOneView;
        TextView personTwoView;
        TextView orderTimeView;
        TextView orderIdView;
        View recordContainer;

        public OrderRecordViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.question_title);
            this.personOneView = itemView.findViewById(R.id.question_person_one);
            this.personTwoView = itemView.findViewById(R.id.question_person_two);
            this.orderTimeView = itemView.findViewById(R.id.question_ordertime);
            this.orderIdView = itemView.findViewById(R.id.question_orderid);
            this.recordContainer = itemView.findViewById(R.id.bazi_jieyi_record_list_item);
        }
    }
}
