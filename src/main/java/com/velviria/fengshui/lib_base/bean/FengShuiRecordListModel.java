/*
 * Wraps the "records" array as a list of FengShuiRecordModel. @Expose only matters when the Gson
 * instance excludes fields that lack it; in that mode this field is still read and written.
 */
package com.velviria.fengshui.lib_base.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 测算记录Model
 */
public class FengShuiRecordListModel implements Serializable {

    private static final long serialVersionUID = -6117825080814411965L;

    /**
     * 测算记录
     */
    @Expose
    @SerializedName("records")
    private List<FengShuiRecordModel> mFengShuiRecords;

    public List<FengShuiRecordModel> getFengShuiRecordModels() {
        return mFengShuiRecords;
    }

    public void setFengShuiRecordModels(List<FengShuiRecordModel> models) {
        this.mFengShuiRecords = models;
    }
}
