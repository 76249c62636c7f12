/*
 * Carries one paid service as a name, the id of the order it came with and a Gson JsonObject of
 * parameters, each read and written through plain accessors.
 */
package com.talvavan.pay.model;

import java.io.Serializable;
import com.google.gson.JsonObject;

/**
 * One paid service: its name, the order it came with and its parameters.
 */
public class ServiceModel implements Serializable {
    private String name;
    private String orderId;
    /**
     * This class does not fix the parameter keys; they are whatever the JsonObject holds, and it
     * is null until set.
     */
    private JsonObject params;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public JsonObject getParams() {
        return params;
    }

    public void setParams(JsonObject params) {
        this.params = params;
    }
}
