/*
 * Links an order id and a service to a contact through the shared contactId text, with the app id
 * and an extra string alongside. Every field is nullable and freely settable, and nothing here
 * checks that the contact exists.
 */
package com.velviria.talvavan.plugin.talvavan_database.entity;

/**
 * Stored form of an order of a couple record (table MMC_HEHUN_ORDER_TABLE).
 */
public class HehunOrderEntity {

    private Long id;
    private String orderId;
    private String contactId;
    private String service;
    private String appId;
    private String extra;

    public HehunOrderEntity() {
    }

    /**
     * All arguments after id are Strings in field order, so orderId and contactId swapped at a
     * call site still compile and silently mix up the link.
     */
    public HehunOrderEntity(Long id, String orderId, String contactId, String service, String appId, String extra) {
        this.id = id;
        this.orderId = orderId;
        this.contactId = contactId;
        this.service = service;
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

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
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
