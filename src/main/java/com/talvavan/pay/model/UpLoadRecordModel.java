package com.talvavan.pay.model;

import java.io.Serializable;

/**
 * A record to upload: its entity name and its record JSON.
 */
public class UpLoadRecordModel implements Serializable {
    private String id;
    private String entityName;
    private String record;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setRecord(String record) {
        this.record = record;
    }
}
