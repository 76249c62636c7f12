/*
 * Keeps one order row as mutable, nullable fields: ids tying it to an order and a contact, title
 * and content text, the service and its extend info, two dates, the app id and an extra string.
 * Values are stored exactly as given. Nothing checks that purchaseDate follows createDate or that
 * any field is filled.
 */
package com.velviria.talvavan.plugin.talvavan_database.entity;

/**
 * Stored form of an order row: one paid service of an order (table MMC_ORDER_TABLE).
 */
public class OrderEntity {

    private Long id;
    private String orderId;
    private String contactId;
    private String title;
    private String content;
    private String service;
    /**
     * This is a free-form string, and nothing here reads its contents.
     */
    private String extendInfo;
    /**
     * Both dates are boxed Longs whose unit and origin this class does not fix, and either may be
     * null.
     */
    private Long createDate;
    private Long purchaseDate;
    private String appId;
    private String extra;

    public OrderEntity() {
    }

    /**
     * The eleven arguments follow field order. Title, content, service and extendInfo are four
     * adjacent Strings and the two dates are adjacent Longs, so swapped arguments still compile.
     */
    public OrderEntity(Long id, String orderId, String contactId, String title, String content, String service, String extendInfo, Long createDate, Long purchaseDate, String appId, String extra) {
        this.id = id;
        this.orderId = orderId;
        this.contactId = contactId;
        this.title = title;
        this.content = content;
        this.service = service;
        this.extendInfo = extendInfo;
        this.createDate = createDate;
        this.purchaseDate = purchaseDate;
        this.appId = appId;
        this.extra = extra;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public Long getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(Long purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
