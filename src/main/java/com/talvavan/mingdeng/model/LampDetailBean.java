/*
 * Wraps the lamp detail answer: a status code and a list of lamp details, which setData can
 * replace.
 */
package com.talvavan.mingdeng.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the lamp detail request.
 */
public class LampDetailBean implements Serializable {
    private int status;
    private List<LampDetailData> data;

    public List<LampDetailData> getData() {
        return data;
    }

    public void setData(List<LampDetailData> data) {
        this.data = data;
    }
}
