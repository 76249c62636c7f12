package com.talvavan.pay.model;

import java.io.Serializable;

/**
 * Result of a record upload: the server ids created.
 */
public class RecordResultModel implements Serializable {
    private RecordModel data;

    public RecordModel getData() {
        return data;
    }

    public void setData(RecordModel data) {
        this.data = data;
    }
}
