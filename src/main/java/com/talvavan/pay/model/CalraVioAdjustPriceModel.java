/*
 * Holds the data object of a price-adjustment answer: whether the adjustment applied, the amount
 * it changed, and the resulting order. It is a plain serializable bean with no logic.
 */
package com.talvavan.pay.model;

import java.io.Serializable;

/**
 * Answer of change/cs/price: whether the coupon applied and what remains to pay.
 */
public class CalraVioAdjustPriceModel implements Serializable {
    private CalraVioAdjustPriceDataBean data;

    public CalraVioAdjustPriceDataBean getData() {
        return data;
    }

    public void setData(CalraVioAdjustPriceDataBean data) {
        this.data = data;
    }
    /**
     * Adjusted price of an order.
     */
    public static class CalraVioAdjustPriceDataBean implements Serializable {
        private boolean result;
        /**
         * Primitive float, so an absent field reads as 0 rather than null.
         */
        private float adjustAmount;
        /**
         * The order after adjustment as the server returned it; null when the response omits it.
         */
        private PayOrderModel orderInfo;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public float getAdjustAmount() {
            return adjustAmount;
        }

        public PayOrderModel getOrderInfo() {
            return orderInfo;
        }
    }
}
