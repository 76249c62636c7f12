/*
 * Binds paid order rows in a list adapter: each row shows a title built from the order's products,
 * the payment time and the order id, and forwards taps to the item click listener. The title comes
 * from formatProductTitle. It reads each product pivot's JSON params for a year, puts that year
 * before the product name, and uses the order subject when nothing is built.
 */
package com.velviria.fengshui.pass.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.PivotModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZwBzOrderAdapter extends FslpBaseOrderAdapter<PayOrderModel> {

    // Joins "year + product name" of every product with a pivot, falling back to defaultTitle
    private String formatProductTitle(PayOrderModel orderModel, String defaultTitle) {
        // Collects entries, each followed by the 、 separator. A product whose params are empty,
        // missing or not valid JSON adds nothing. A missing year key adds only the name, since
        // optString returns an empty string.
        StringBuilder targetTime = new StringBuilder();
        List<PayPointModel> list = orderModel.getProducts().getList();
        if (list != null && list.size() > 0) {
            for (PayPointModel payPointModel : list) {
                PivotModel pivot = payPointModel.getPivot();
                if (pivot != null) {
                    String params = pivot.getParams();
                    if (!TextUtils.isEmpty(params)) {
                        try {
                            JSONObject jsonObj = new JSONObject(params);
                            targetTime.append(jsonObj.optString("year")).append(payPointModel.getName()).append("、");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(targetTime.toString())) {
            // Drops the last character, which is always the separator added after the final entry;
            // for example, entries A and B build A、B、 and return A、B.
            return targetTime.substring(0, targetTime.length() - 1);
        } else {
            return defaultTitle;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final PayOrderModel item = getItem(position);
        String productName = formatProductTitle(item, item.getSubject());
        String time = item.getPaidAt();
        String orderId = item.getOrderId();

        // Empty fields are cleared so a recycled holder does not keep another row's value.
        if (isNotEmpty(productName)) {
            holder.titleView.setText(productName);
        } else {
            holder.titleView.setText("");
        }
        if (isNotEmpty(time)) {
            holder.dateView.setText(time);
        } else {
            holder.dateView.setText("");
        }
        if (isNotEmpty(orderId)) {
            holder.snView.setText(orderId);
        } else {
            holder.snView.setText("");
        }
        // A new listener is set on every bind, so a recycled view reports the item it now shows.
        // itemClickListener is read at tap time, so it may be assigned after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
    }
}
