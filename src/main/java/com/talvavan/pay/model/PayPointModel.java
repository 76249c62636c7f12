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
    private float amount;
    private float originAmount;
    private String currency;
    private boolean priceAdjustment;
    private String priceAdjustmentE;
    @SerializedName("iap")
    private List<IapBean> iapList;
    @SerializedName("iap_pay")
    private IapPayBean iapPayBean;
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

    public void setName(String name) {
        this.name = name;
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

    public void setOriginAmount(float originAmount) {
        this.originAmount = originAmount;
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

    public void setPriceAdjustment(boolean priceAdjustment) {
        this.priceAdjustment = priceAdjustment;
    }

    public String getPriceAdjustmentE() {
        return priceAdjustmentE;
    }

    public void setPriceAdjustmentE(String priceAdjustmentE) {
        this.priceAdjustmentE = priceAdjustmentE;
    }

    public List<IapBean> getIapList() {
        return iapList;
    }

    public void setIapList(List<IapBean> iapList) {
        this.iapList = iapList;
    }

    public IapPayBean getIapPayBean() {
        return iapPayBean;
    }

    public void setIapPayBean(IapPayBean iapPayBean) {
        this.iapPayBean = iapPayBean;
    }

    public PivotModel getPivot() {
        return pivot;
    }

    public void setPivot(PivotModel pivot) {
        this.pivot = pivot;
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

        public void setIap(String iap) {
            this.iap = iap;
        }
    }
    /**
     * Price of the in-app purchase.
     */
    public static class IapPayBean implements Serializable {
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
