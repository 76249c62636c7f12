/*
 * Binds OrderMap orders into the shared order row layout: the title from the pay-content key, or a
 * fixed fallback title when it is empty, the pay time formatted as yyyy-MM-dd HH:mm:ss, and a
 * click handler that passes the whole OrderMap to the base class's itemClickListener.
 */
package com.velviria.fengshui.pass.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.velviria.fengshui.pass.utils.TimeUtils;

import oms.mmc.order.OrderMap;

/**
 * 紫薇订单适配器
 */
public class ZiWeiOrderAdapter extends FslpBaseOrderAdapter<OrderMap> {

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final OrderMap order = getItem(position);

        String title = order.getString("orderPayContent");// 订单标题
        String orderId = order.getString("OrderMap_key_order_id");// 订单Id
        long time = order.getLong("orderPayTime");// 订单时间
        String timeStr = TimeUtils.formatTime(time, "yyyy-MM-dd HH:mm:ss");// 时间格式化

        if (isNotEmpty(title)) {
            holder.titleView.setText(title);
        } else {
            // Fixed fallback title, shown when orderPayContent is missing or empty.
            holder.titleView.setText("\u672a\u77e5\u670d\u52d9");
        }
        if (isNotEmpty(timeStr)) {
            holder.dateView.setText(timeStr);
        }
        if (isNotEmpty(orderId)) {

        }
        // The click hands over the full OrderMap rather than the position, so the receiver can
        // read any of its keys.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(order);
                }
            }
        });
    }
}
