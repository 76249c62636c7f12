/*
 * Represents an order from the pay server, with Gson mapping the JSON keys id and paid_at onto
 * orderId and paidAt. Besides its plain getters, isPay tests the status, and getPayUrlByPayMethod
 * looks up a pay page URL by channel mark.
 */
package com.talvavan.pay.model;

import java.io.Serializable;
import java.util.Map;
import com.google.gson.annotations.SerializedName;

/**
 * An order of the pay server; "paid" status means the payment was confirmed.
 */
public class PayOrderModel implements Serializable {
    @SerializedName("id")
    private String orderId;
    private String status;
    /**
     * amount and originalAmount are primitive floats, so missing values read as 0.
     */
    private float amount;
    private float originalAmount;
    private String currency;
    private String subject;
    private String description;
    @SerializedName("paid_at")
    private String paidAt;
    private String recordId;
    private PayModuleModel payModule;
    private ResultModel<PayPointModel> products;
    private Map<String, String> payUrls;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStatus() {
        return status;
    }

    public float getAmount() {
        return amount;
    }

    public float getOriginalAmount() {
        return originalAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getSubject() {
        return subject;
    }

    public String getPaidAt() {
        return paidAt;
    }

    public String getRecordId() {
        return recordId;
    }

    public PayModuleModel getPayModule() {
        return payModule;
    }

    public ResultModel<PayPointModel> getProducts() {
        return products;
    }

    public boolean isPay() {
        // Exact, case-sensitive match; a null status or other text such as "PAID" gives false.
        return "paid".equals(status);
    }

    /** The pay page URL of a channel mark (paypal_app, chinatrust...), or null. */
    public String getPayUrlByPayMethod(String payMethod) {
        // A null map and a missing key both give null, so callers cannot tell them apart.
        return payUrls == null ? null : payUrls.get(payMethod);
    }
}
