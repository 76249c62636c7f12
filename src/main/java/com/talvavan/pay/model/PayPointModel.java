/*
 * Describes a pay point (product) from the server: id, name, current and original amount,
 * currency, price-adjustment flags, in-app purchase ids per store, the in-app price and pivot
 * parameters. Gson maps the JSON keys iap and iap_pay onto iapList and iapPayBean.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A pay point (product) with its price and in-app purchase ids.
 */
public class PayPointModel implements Serializable {
    private String id;
    private String name;
    /**
     * amount and originAmount are primitive floats, so missing values read as 0; amount has a
     * setter, so it can be overwritten locally.
     */
    private float amount;
    private float originAmount;
    private String currency;
    private boolean priceAdjustment;
    /**
     * Kept as a raw string beside the boolean flag; nothing here parses it.
     */
    private String priceAdjustmentE;
    /**
     * Null when the JSON has no iap key.
     */
    @SerializedName("iap")
    private List<IapBean> iapList;
    @SerializedName("iap_pay")
    private IapPayBean iapPayBean;
    /**
     * Null when the product carries no pivot.
     */
    private PivotModel pivot;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getOriginAmount() {
        return originAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean isPriceAdjustment() {
        return priceAdjustment;
    }

    public String getPriceAdjustmentE() {
        return priceAdjustmentE;
    }

    public List<IapBean> getIapList() {
        return iapList;
    }

    public IapPayBean getIapPayBean() {
        return iapPayBean;
    }

    public PivotModel getPivot() {
        return pivot;
    }
    /**
     * An in-app purchase id of a store (type "google", "huawei"...).
     */
    public static class IapBean implements Serializable {
        private String type;
        private String iap;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIap() {
            return iap;
        }
    }
    /**
     * Price of the in-app purchase.
     */
    public static class IapPayBean implements Serializable {
        /**
         * Boxed Double, so an absent in-app price stays null rather than 0; it is double
         * precision, while the outer amounts are float.
         */
        private Double amount;
        private String currency;

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }
    }
}
