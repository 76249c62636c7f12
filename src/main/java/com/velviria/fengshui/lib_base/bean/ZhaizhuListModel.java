/*
 * Wraps the contacts JSON array as a list of FengShuiZhaizhuModel entries. @Expose keeps the field
 * when Gson filters by that annotation, and the getter returns the stored list without copying.
 */
package com.velviria.fengshui.lib_base.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ZhaizhuListModel implements Serializable {
    private static final long serialVersionUID = 6988730419213322954L;

    @SerializedName("contacts")
    @Expose
    private List<FengShuiZhaizhuModel> mZhaizhuModels;

    public List<FengShuiZhaizhuModel> getZhaizhuModels() {
        return mZhaizhuModels;
    }

    public void setZhaizhuModels(List<FengShuiZhaizhuModel> zhaizhuModels) {
        mZhaizhuModels = zhaizhuModels;
    }
}
