/*
 * Gson target for one result item: a title, description lines and a score that stays -1 when the
 * JSON has no score key.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import com.google.gson.annotations.SerializedName;

public class ResultData {
    @SerializedName("title")
    private String Title;
    @SerializedName("description")
    private String[] Description;
    @SerializedName("score")
    int Score = -1;

    public String[] getDescription() {
        return Description;
    }

    public int getScore() {
        return Score;
    }

    public String getTitle() {
        return Title;
    }
}
