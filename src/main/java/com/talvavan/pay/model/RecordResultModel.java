package com.talvavan.pay.model;

import java.io.Serializable;

/**
 * Result of a record upload: the server ids created.
 */
public class RecordResultModel implements Serializable {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
