/*
 * Holds one purchase's parameters in public fields for callers to fill; the second constructor
 * presets only buyItem.
 */
package com.velviria.fengshui.lib_base.order;

import java.io.Serializable;

import oms.mmc.user.PersonMap;

/**
 * 支付参数
 */
public class PaymentParams implements Serializable {
    /**
     * Fixed so that serialized instances stay readable when the class changes.
     */
    private static final long serialVersionUID = -5875884680827488218L;

    public int buyItem;

    public int preciseDegrees;

    public int degree;

    public PersonMap person;

    /**
     * 方位
     */
    public String fangwei;

    public String id;

    public String note;

    /**
     * 商品名称
     */
    public String shopName;

    public String shopContent;

    public PaymentParams() {


    }

    public PaymentParams(int buyItem) {
        this.buyItem = buyItem;
    }
}
