/*
 * Builds an $Order event from an order id, goods name, price, start way and extra pairs. The
 * private constructor fixes the name and moves the pairs in. send() fills $order_id, $goods_name
 * and $order_price with empty strings when they are missing.
 */
package com.velviria.lamandys.liba_datapick.extension;

import android.text.TextUtils;

import com.velviria.lamandys.liba_datapick.base.EventLog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 下单 1
 */
public class EventOrderLog extends EventLog {

    private EventOrderLog(LinkedHashMap<String, String> properties) {
        setEventName("$Order");
        Iterator iterator = properties.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
            addProperty(entry.getKey(), entry.getValue());
        }
        properties.clear();
    }

    public static class Builder {

        private LinkedHashMap<String, String> properties;

        public Builder() {
            properties = new LinkedHashMap<>();
        }

        /**生成订单的启动方式*/
        public Builder startWay(String startWay) {
            // A null or empty start way is stored as an empty string, so the key is present once
            // this is called. $start_way is not among the $Order padded keys, so it is absent
            // unless this is called.
            properties.put("$start_way", TextUtils.isEmpty(startWay) ? "" : startWay);
            return this;
        }

        /**订单编号*/
        public Builder orderId(String orderId) {
            properties.put("$order_id", orderId);
            return this;
        }

        /**下单商品名称*/
        public Builder goodsName(String goodsName) {
            properties.put("$goods_name", goodsName);
            return this;
        }

        /**订单金额*/
        public Builder orderPrice(String orderPrice) {
            properties.put("$order_price", orderPrice);
            return this;
        }

        /**
         * Writes the same map as the named setters, so a later call with the same key replaces the
         * earlier value.
         */
        public Builder addProperty(String key, String value) {
            properties.put(key, value);
            return this;
        }

        public EventOrderLog build() {
            return new EventOrderLog(properties);
        }
    }
}
