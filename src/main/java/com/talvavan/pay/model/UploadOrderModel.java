/*
 * Describes one order to send to the pay server as a flat set of fields. Ids tie it to an
 * installation, a record and a user, and the entity name and attributes give the record it belongs
 * to. It also holds the products bought and the payment's amount, currency, status, times, channel
 * and location. Each field has a plain getter and setter, with no checks or defaults beyond Java's
 * own.
 */
package com.talvavan.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * An order paid elsewhere (a recovered or migrated one) to upload to the pay server.
 */
public class UploadOrderModel implements Serializable {
    private String orderId;
    private String installationId;
    private String recordId;
    private String entityName;
    /**
     * Uses the same RecordModel type that a record upload result returns in its data field.
     */
    private RecordModel entityAttributes;
    /**
     * A list of products and a single product are both kept, and nothing here keeps the two
     * consistent.
     */
    private List<PayParams.Products> products;
    private PayParams.Products product;
    /**
     * A float, so an amount such as 0.1 is stored only approximately; the setter keeps the value
     * exactly as given.
     */
    private float amount;
    private String currency;
    private String module;
    /**
     * A free string, and no set of allowed statuses is enforced here.
     */
    private String payStatus;
    /**
     * Both times are plain strings, so this class neither parses nor checks their format.
     */
    private String createdAt;
    private String paidAt;
    private String subject;
    private String description;
    private String channel;
    private String location;
    private String userId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public RecordModel getEntityAttributes() {
        return entityAttributes;
    }

    public void setEntityAttributes(RecordModel entityAttributes) {
        this.entityAttributes = entityAttributes;
    }

    public List<PayParams.Products> getProducts() {
        return products;
    }

    public void setProducts(List<PayParams.Products> products) {
        this.products = products;
    }

    public PayParams.Products getProduct() {
        return product;
    }

    public void setProduct(PayParams.Products product) {
        this.product = product;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getPaidAt() {
        return paidAt;
    }

    public void setPaidAt(String paidAt) {
        this.paidAt = paidAt;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
