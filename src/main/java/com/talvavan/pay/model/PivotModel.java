package com.talvavan.pay.model;

import java.io.Serializable;

/**
 * Parameters an order stored with one of its products (a JSON string).
 */
public class PivotModel implements Serializable {
    private String params;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
