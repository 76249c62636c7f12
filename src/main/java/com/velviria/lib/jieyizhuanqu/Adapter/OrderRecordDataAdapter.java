/*
 * Shows a user's order records in a RecyclerView, with an extra footer row at the end that reports
 * paging state, and deletes an order through a confirmation dialog. getItemCount and
 * getItemViewType together decide whether the last position is a footer, which exists only while
 * noMore is false. Tapping a record row logs an analytics event, then opens either a native result
 * screen or a web detail screen. A delete runs through onClick, then deleteOrder, which calls the
 * network client. On a 200 code it removes selectedRecord from the shared list and refreshes.
 */
package com.velviria.lib.jieyizhuanqu.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.velviria.lib.jieyizhuanqu.Interface.iml.JieYiJsonCallback;
import com.velviria.lib.jieyizhuanqu.R;
import com.velviria.lib.jieyizhuanqu.bean.JieYiBaseCode;
import com.velviria.lib.jieyizhuanqu.bean.OrderRecordData;
import com.velviria.lib.jieyizhuanqu.dialog.DeleteOrderDialog;
import com.velviria.lib.jieyizhuanqu.model.JieYiConstants;
import com.velviria.lib.jieyizhuanqu.net.JieYiNetClientProxy;
import com.velviria.lib.jieyizhuanqu.ui.activity.JieYiDetailActivity;
import com.velviria.lib.jieyizhuanqu.ui.activity.ResultTabActivity;
import com.velviria.lib.jieyizhuanqu.ui.fragment.JieYiOrderRecordFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * Also acts as the click listener for the delete dialog's buttons, which onClick tells apart by
 * view id.
 */
public class OrderRecordDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Held by reference, not copied, so addData and successful deletes change the caller's list
     * too.
     */
    private List<OrderRecordData> records;
    /**
     * Public flag set from outside; while false an extra footer row is counted after the records,
     * and setting it true drops that row.
     */
    public boolean noMore;
    private Context context;
    private JieYiOrderRecordFragment fragment;
    //上拉加载的loading
    private int loadState = 0;
    /**
     * The record a confirmed delete targets; deleteOrder removes this object from the list, not
     * one looked up by its orderId argument.
     */
    private OrderRecordData selectedRecord;
    private DeleteOrderDialog deleteDialog;
    private JieYiNetClientProxy netClient;

    /**
     * Passing the initial 0 stores the "load more" state and triggers notifyDataSetChanged once
     * during construction.
     */
    public OrderRecordDataAdapter(List<OrderRecordData> records, Context context, JieYiNetClientProxy netClient, JieYiOrderRecordFragment fragment) {
        this.records = records;
        this.context = context;
        this.fragment = fragment;
        this.noMore = false;
        this.netClient = netClient;
        setLoadState(loadState);
    }

    @Override
    public int getItemCount() {
        // Example: 5 records with noMore false gives 6 items, the sixth being the footer; with
        // noMore true it gives 5.
        if (noMore) {
            return this.records.size();
        } else {
            //显示上拉加载条
            return this.records.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be a footer. With 5 records and noMore false, position 5
        // gives 5 + 1 == 6 and type 1. With noMore true the count is 5, so position 4 matches but
        // returns type 0. An empty list with noMore false shows the footer alone at position 0.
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
     * Appends without notifying, so the new rows appear only after a later notify call such as
     * setLoadState.
     */
    public void addData(List<OrderRecordData> records) {

        this.records.addAll(records);
    }

    // 根据加载状态设置footview布局显示
    public void setLoadState(int state) {
        // The footer branch of onBindViewHolder reads this state; the full refresh rebinds every
        // record row as well as the footer.
        this.loadState = state;
        notifyDataSetChanged();
    }

    public void deleteOrder(String orderId) {
        // Loading is shown before the request and hidden in onFinish, which runs after either
        // onSuccess or onError.
        fragment.showLoading();
        // The order id is appended straight onto the base order URL; no separator is added here.
        String url = JieYiConstants.JieYiApiUrl.orderUrl + orderId;
        JieYiJsonCallback<JieYiBaseCode> callback = new JieYiJsonCallback<JieYiBaseCode>() {

            @Override
            public void onFinish() {
                super.onFinish();
                fragment.hideLoading();
            }

            @Override
            public void onError(Response<JieYiBaseCode> response) {
                super.onError(response);
                Toast.makeText(context, context.getString(R.string.bazi_jieyi_toast_net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Response<JieYiBaseCode> response) {
                // Only a body code of 200 counts as deleted; any other code gets the same
                // network-error toast as a failed request.
                if (response.body().getCode() == 200) {
                    // List.remove matches by equals, so the record stored in selectedRecord is
                    // dropped. No position is known, so the whole list is refreshed.
                    records.remove(selectedRecord);
                    notifyDataSetChanged();
                    Toast.makeText(context, context.getString(R.string.bazi_jieyi_list_delete_successfully), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.bazi_jieyi_toast_net_error), Toast.LENGTH_SHORT).show();
                }
            }
        };
        netClient.markDelete(url, callback);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderRecordViewHolder) {
            final OrderRecordViewHolder viewHolder = (OrderRecordViewHolder) holder;
            // Footer holders never reach this branch, so position always falls within records
            // here.
            final OrderRecordData record = records.get(position);
            // Each field is set on both branches because holders are recycled; a view left
            // untouched would show the previous record's value.
            if (!TextUtils.isEmpty(record.getAskTitle())) {
                viewHolder.titleView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setText(record.getAskTitle());
            } else {
                viewHolder.titleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(record.getCreateTime())) {
                viewHolder.orderTimeView.setText(record.getCreateTime());
            } else {
                viewHolder.orderTimeView.setText("");
            }
            if (!TextUtils.isEmpty(record.getOrderId())) {
                viewHolder.orderIdView.setText(String.format(context.getString(R.string.jieyi_orderid), record.getOrderId()));
            } else {
                viewHolder.orderIdView.setText("");
            }

            List<OrderRecordData.InfoBean> recordInfoBeans = record.getInfo();
            // Null or empty info hides both person lines; exactly one entry shows only the first
            // line; two or more show the first two and ignore the rest.
            if (recordInfoBeans != null && recordInfoBeans.size() >= 1) {
                if (recordInfoBeans.size() <= 1) {
                    viewHolder.personOneView.setVisibility(View.VISIBLE);
                    viewHolder.personOneView.setText(String.format(context.getString(R.string.jieyi_person_show), recordInfoBeans.get(0).getName(), recordInfoBeans.get(0).getGender(), recordInfoBeans.get(0).getBirthday()));
                    viewHolder.personTwoView.setVisibility(View.GONE);
                } else {
                    viewHolder.personOneView.setVisibility(View.VISIBLE);
                    viewHolder.personTwoView.setVisibility(View.VISIBLE);
                    viewHolder.personOneView.setText(String.format(context.getString(R.string.jieyi_person_show), recordInfoBeans.get(0).getName(), recordInfoBeans.get(0).getGender(), recordInfoBeans.get(0).getBirthday()));
                    viewHolder.personTwoView.setText(String.format(context.getString(R.string.jieyi_person_show), recordInfoBeans.get(1).getName(), recordInfoBeans.get(1).getGender(), recordInfoBeans.get(1).getBirthday()));
                }
            } else {
                viewHolder.personOneView.setVisibility(View.GONE);
                viewHolder.personTwoView.setVisibility(View.GONE);
            }

            // A new listener is set on each bind so that it captures the record for this position.
            viewHolder.recordContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("Question", record.getAskTitle());
                    MobclickAgent.onEvent(context, "V308_Mine_order_content_Click", hashMap);
                    // An empty or null result URL opens the native result tabs with the order and
                    // question ids. Otherwise the URL opens in the detail activity along with the
                    // app's package name.
                    if(TextUtils.isEmpty(record.getResultUrl())) {
                        Intent intent = new Intent(context, ResultTabActivity.class);
                        intent.putExtra("orderId", record.getOrderId());
                        intent.putExtra("questId",record.getAskId());
                        context.startActivity(intent);
                    } else {
                        JieYiDetailActivity.launch(context, record.getResultUrl(),context.getPackageName(),false);
                    }
                }
            });

        } else if (holder instanceof FootViewHolder) {
            FootViewHolder viewHolder = (FootViewHolder) holder;
            // States 0, 1 and 2 pick the footer text and clear the icon; any other value leaves
            // whatever the recycled footer last showed.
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

    @Override
    public void onClick(View view) {
        // Both buttons dismiss the dialog first. Delete sends the stored record's order id, so
        // selectedRecord must already hold the row being deleted.
        int viewId = view.getId();
        if (viewId == R.id.btn_Delete) {
            deleteDialog.dismiss();
            // 删除增加统计
            MobclickAgent.onEvent(context, "V308_Mine_order_content_delete");
            deleteOrder(selectedRecord.getOrderId());

        } else if (viewId == R.id.btn_Cancel) {
            deleteDialog.dismiss();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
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
     * Footer row with an icon and a status line, both looked up once when the holder is created.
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
     * Caches the record row's views so binding avoids repeated lookups; recordContainer is the tap
     * target that opens the result.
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
