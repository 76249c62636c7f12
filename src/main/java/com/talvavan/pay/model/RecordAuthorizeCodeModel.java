/*
 * Holds a single authorization code string for a record, with a getter, a setter and no logic.
 */
package com.talvavan.pay.model;

import java.io.Serializable;

/**
 * Authorization code of a record.
 */
public class RecordAuthorizeCodeModel implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
