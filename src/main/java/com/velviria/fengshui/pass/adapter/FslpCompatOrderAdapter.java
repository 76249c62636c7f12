/*
 * Fills the shared order row with an order's subject, pay time and order id, and passes the
 * clicked bean to the listener set on the base adapter.
 */
package com.velviria.fengshui.pass.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.velviria.fengshui.lib_base.bean.FslpOrderBean;

/**
 * 兼容订单adapter
 */
public class FslpCompatOrderAdapter extends FslpBaseOrderAdapter<FslpOrderBean.ListBean> {

    @Override
    public void onBindViewHolder(@NonNull FslpBaseOrderAdapter.ViewHolder viewHolder, int i) {
        // The item is read once and captured for the click handler.
        FslpOrderBean.ListBean result = getItem(i);
        String commodity_name = result.getSubject();
        String pay_time = result.getPay_time();
        String sn = result.getOrder_id();
        // Empty fields are cleared so a recycled view does not keep its previous text.
        if (isNotEmpty(commodity_name)) {
            viewHolder.titleView.setText(commodity_name);
        } else {
            viewHolder.titleView.setText("");
        }
        if (isNotEmpty(pay_time)) {
            viewHolder.dateView.setText(pay_time);
        } else {
            viewHolder.dateView.setText("");
        }
        if (isNotEmpty(sn)) {
            viewHolder.snView.setText(sn);
        } else {
            viewHolder.snView.setText("");
        }
        // The listener is looked up at click time, so one set after binding still receives clicks.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(result);
                }

            }
        });
    }
}
