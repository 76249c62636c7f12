/*
 * Chainable holder for a lamp order. Each setter stores one value and returns this, so calls can
 * be strung together, e.g. new QiFuLampOrder().setLampId(id).setQuantity(1). No getters are
 * declared here. Fields that are never set stay null, or 0 for quantity.
 */
package com.talvavan.mingdeng.model;

public class QiFuLampOrder {

    private String lampId;
    private int quantity;
    private String title;
    private String content;
    private String listId;
    private String duration;
    private String type;

    public QiFuLampOrder setLampId(String lampId) {
        this.lampId = lampId;
        return this;
    }
    public QiFuLampOrder setQuantity(int quantity) {
        this.quantity = quantity;
        return this;
    }
    public QiFuLampOrder setTitle(String title) {
        this.title = title;
        return this;
    }

    public QiFuLampOrder setContent(String content) {
        this.content = content;
        return this;
    }

    public QiFuLampOrder setListId(String listId) {
        this.listId = listId;
        return this;
    }

    public QiFuLampOrder setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public QiFuLampOrder setType(String type) {
        this.type = type;
        return this;
    }
}
