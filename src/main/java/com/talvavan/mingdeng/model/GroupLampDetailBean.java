/*
 * Wraps the pack detail answer: a status code and its data; status has no accessor, so only data
 * can be read or replaced.
 */
package com.talvavan.mingdeng.model;

import java.io.Serializable;

/**
 * Answer of the pack detail request.
 */
public class GroupLampDetailBean implements Serializable {
    private int status;
    private GroupLampDetailData data;

    public GroupLampDetailData getData() {
        return data;
    }

    public void setData(GroupLampDetailData data) {
        this.data = data;
    }
}
