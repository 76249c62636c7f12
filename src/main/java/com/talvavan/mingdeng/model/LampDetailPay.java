/*
 * Read-only holder for one price option of a lamp: a normal price, a VIP price, a validity and
 * display texts.
 */
package com.talvavan.mingdeng.model;

import java.io.Serializable;

/**
 * A price option of a lamp: pay point, price, VIP price and validity (days).
 */
public class LampDetailPay implements Serializable {
    private String pay_point_id;
    /**
     * Boxed Float, like vip_price: null when absent, and unboxing a null throws
     * NullPointerException.
     */
    private Float price;
    private Float vip_price;
    /**
     * Primitive long, so an absent validity reads as 0 days.
     */
    private long validity;
    private String buy_desc;
    private String vip_buy_desc;
    private String usable_coupon_id;
    private String explain;
    private String default_pay;

    public String getPay_point_id() {
        return pay_point_id;
    }

    public Float getPrice() {
        return price;
    }

    public Float getVip_price() {
        return vip_price;
    }

    public long getValidity() {
        return validity;
    }

    public String getBuy_desc() {
        return buy_desc;
    }

    public String getVip_buy_desc() {
        return vip_buy_desc;
    }

    public String getUsable_coupon_id() {
        return usable_coupon_id;
    }

    public String getExplain() {
        return explain;
    }

    public String getDefault_pay() {
        return default_pay;
    }
}
