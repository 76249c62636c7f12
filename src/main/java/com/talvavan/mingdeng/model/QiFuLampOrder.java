package com.talvavan.mingdeng.model;

/**
 * Fluent builder. Each setter returns this so calls can be chained. No getters are declared here,
 * so the fields are read only from inside this class.
 */
public class QiFuLampOrder {

    private String lampId;
    private int quantity;
    private String title;
    private String content;

    public QiFuLampOrder setLampId(String lampId) {
        this.lampId = lampId;
        return this;
    }
    /**
     * Any int is accepted here, zero or negative included.
     */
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
}
