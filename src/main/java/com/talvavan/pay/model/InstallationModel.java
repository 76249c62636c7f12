/*
 * Carries an installation id and an accompanying data string, with setters for both so the object
 * can be built by hand or filled by deserialization.
 */
package com.talvavan.pay.model;

import java.io.Serializable;

/**
 * An installation registered with the pay server.
 */
public class InstallationModel implements Serializable {
    private String id;
    private String data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
