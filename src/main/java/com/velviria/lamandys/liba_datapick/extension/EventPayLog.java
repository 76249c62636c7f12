/*
 * Builds a $Pay event. The setters store values in a map that the private constructor moves into
 * the event under the fixed name. On send(), EventLog fills $goods_name, $pay_result, $pay_way and
 * $pay_price with empty strings if they are unset.
 */
package com.velviria.lamandys.liba_datapick.extension;

import android.text.TextUtils;

import com.velviria.lamandys.liba_datapick.base.EventLog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 支付 1
 */
public class EventPayLog extends EventLog {

    private EventPayLog(LinkedHashMap<String, String> properties) {
        setEventName("$Pay");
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

        /**生成订单方式*/
        public Builder startWay(String startWay) {
            // A null or empty start way becomes an empty string. $start_way and $order_id are not
            // among the $Pay padded keys, so they appear only when set.
            properties.put("$start_way", TextUtils.isEmpty(startWay) ? "" : startWay);
            return this;
        }

        /**支付商品的名称*/
        public Builder goodsName(String goodsName) {
            properties.put("$goods_name", goodsName);
            return this;
        }

        /**支付订单编号*/
        public Builder orderId(String orderId) {
            properties.put("$order_id", orderId);
            return this;
        }

        /**支付结果，1成功，0失败*/
        public Builder payResult(boolean isSuccess) {
            // If this is never called, send() writes an empty string rather than "0", so an unset
            // result stays distinct from a failure.
            properties.put("$pay_result", isSuccess ? "1" : "0");
            return this;
        }

        /**支付方式*/
        public Builder payWay(String payWay) {
            properties.put("$pay_way", payWay);
            return this;
        }

        /**支付商品总价*/
        public Builder payPrice(String payPrice) {
            properties.put("$pay_price", payPrice);
            return this;
        }

        /**
         * Shares the map with the named setters, so whichever call writes a key last wins.
         */
        public Builder addProperty(String key, String value) {
            properties.put(key, value);
            return this;
        }

        public EventPayLog build() {
            return new EventPayLog(properties);
        }
    }
}
