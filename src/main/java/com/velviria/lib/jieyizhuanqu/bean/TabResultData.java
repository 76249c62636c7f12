/*
 * Gson target pairing a tab name from tab_name with its array of ResultData items from data.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import com.google.gson.annotations.SerializedName;

public class TabResultData {
    @SerializedName("tab_name")
    String TabName;
    @SerializedName("data")
    ResultData[] Data;

    public ResultData[] getData() {
        return Data;
    }

    public String getTabName() {
        return TabName;
    }
}
