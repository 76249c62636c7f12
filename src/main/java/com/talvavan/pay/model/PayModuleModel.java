package com.talvavan.pay.model;

import java.io.Serializable;

/**
 * The module (business line) an order belongs to.
 */
public class PayModuleModel implements Serializable {
    private String code;
    private String title;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }
}
