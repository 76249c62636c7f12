/*
 * Holds the three ids returned when a PayPal order is created: the channel id, v3OrderId and the
 * PayPal order id. Every field has a getter and a setter, and there is no logic.
 */
package com.talvavan.pay.model;

import java.io.Serializable;

/**
 * Ids handed back when a PayPal order is created.
 */
public class PayPalOrderIdCallBackBean implements Serializable {
    private String channelId;
    private String v3OrderId;
    private String payPalOrderId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getV3OrderId() {
        return v3OrderId;
    }

    public void setV3OrderId(String v3OrderId) {
        this.v3OrderId = v3OrderId;
    }

    public String getPayPalOrderId() {
        return payPalOrderId;
    }

    public void setPayPalOrderId(String payPalOrderId) {
        this.payPalOrderId = payPalOrderId;
    }
}
