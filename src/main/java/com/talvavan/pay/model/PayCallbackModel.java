/*
 * Holds the coupon, order, pay parameters, pay point and pay way for one payment, and derives the
 * name and prices from them. When a pay way is set, prices come from the order alone. Otherwise
 * they come from the order when the parameters carry an order id, and from the pay point when they
 * do not. payParams must be set before getFinalPayPrice, getGoodName, or a price lookup without a
 * pay way, because these read it without a null check.
 */
package com.talvavan.pay.model;

import android.text.TextUtils;

import com.talvavan.pay.singlepay.MMCV3Pay;

import java.io.Serializable;

import oms.mmc.util.L;

public class PayCallbackModel implements Serializable {
    private static final long serialVersionUID = 496749260501217134L;
    private CouponModel couponModel;
    private PayOrderModel payOrderModel;
    private PayParams payParams;
    private PayPointModel payPointModel;
    private MMCV3Pay.PayWay payWay;

    // A custom amount of 0.01 is only honoured in debug builds.
    private boolean customAmount() {
        if (payParams.getCustomAmount() != null) {
            if (payParams.getCustomAmount() == 0.01f && L.debug) {
                return true;
            }
            if (payParams.getCustomAmount() != 0.01f) {
                return true;
            }
        }
        return false;
    }

    /**
     * A non-empty order id marks the payment as online, which switches name and price lookups to
     * the order model.
     */
    private boolean isOnline() {
        return !TextUtils.isEmpty(payParams.getOrderId());
    }

    public CouponModel getCouponModel() {
        return couponModel;
    }

    public float getFinalPayPrice() {
        float originPrice = price();
        if (customAmount()) {
            originPrice = payParams.getCustomAmount();
        }
        // With a pay way set, the coupon is ignored and the order or custom amount is charged as
        // is.
        if (payWay != null) {
            return originPrice;
        }
        if (couponModel != null) {
            String type = couponModel.getType();
            if ("random".equals(type)) {
                // Taking the larger remainder caps the deduction at maxSave. For example, price
                // 100, save 30 and maxSave 20 give max(70, 80) = 80.
                originPrice = Math.max(originPrice - couponModel.getSave(), originPrice - couponModel.getMaxSave());
            } else if ("discount".equals(type)) {
                // discount is a percentage, so 80 becomes 0.8. Price 100 with maxSave 10 then
                // gives max(80, 90) = 90.
                float discount = couponModel.getDiscount() == 0f ? 0f : couponModel.getDiscount() / 100f;
                originPrice = Math.max(originPrice * discount, originPrice - couponModel.getMaxSave());
                // A positive price below 0.01 is raised to 0.01, while exactly 0 is kept.
                if (originPrice > 0 && originPrice < 0.01f) {
                    originPrice = 0.01f;
                }
            } else if ("save".equals(type)) {
                originPrice = Math.max(originPrice - couponModel.getSave(), originPrice - couponModel.getMaxSave());
            }
        }
        return originPrice;
    }

    public String getGoodName() {
        if (isOnline()) {
            return payOrderModel.getSubject();
        }
        // Offline, an explicit subject in the parameters wins, then the pay point name, then an
        // empty string when there is no pay point.
        if (TextUtils.isEmpty(payParams.getSubject())) {
            if (payPointModel == null) {
                return "";
            }
            return payPointModel.getName();
        }
        return payParams.getSubject();
    }

    public PayOrderModel getPayOrderModel() {
        return payOrderModel;
    }

    public PayParams getPayParams() {
        return payParams;
    }

    public PayPointModel getPayPointModel() {
        return payPointModel;
    }

    public MMCV3Pay.PayWay getPayWay() {
        return payWay;
    }

    public float originPrice() {
        if (payWay != null) {
            if (payOrderModel == null) {
                return 0;
            }
            return payOrderModel.getOriginalAmount();
        }

        // Without a pay way, both the order and the pay point must be present even though each
        // branch reads only one of them. Otherwise the price is 0.
        if (payOrderModel != null && payPointModel != null) {
            return isOnline() ? payOrderModel.getOriginalAmount() : payPointModel.getOriginAmount();
        }
        return 0;
    }

    public float price() {
        if (payWay != null) {
            if (payOrderModel == null) {
                return 0;
            }
            return payOrderModel.getAmount();
        }

        if (payOrderModel != null && payPointModel != null) {
            return isOnline() ? payOrderModel.getAmount() : payPointModel.getAmount();
        }
        return 0;
    }

    public void setCouponModel(CouponModel couponModel) {
        this.couponModel = couponModel;
    }

    public void setPayOrderModel(PayOrderModel payOrderModel) {
        this.payOrderModel = payOrderModel;
    }

    public void setPayParams(PayParams payParams) {
        this.payParams = payParams;
    }

    public void setPayPointModel(PayPointModel payPointModel) {
        this.payPointModel = payPointModel;
    }

    public void setPayWay(MMCV3Pay.PayWay payWay) {
        this.payWay = payWay;
    }
}
