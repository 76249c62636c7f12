package com.talvavan.pay.model;

import java.io.Serializable;

/**
 * A group of records.
 */
public class RecordGroupModel implements Serializable {
    private String groupId;
    private String name;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
