/*
 * Gson target for user data, with has_hour read as an int and birthday, name and gender as
 * strings; it has no accessors.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import com.google.gson.annotations.SerializedName;

public class OrderUserData {

    @SerializedName("has_hour")
    private int HasHour;
    @SerializedName("birthday")
    private String Birthday;
    @SerializedName("name")
    private String Name;
    @SerializedName("gender")
    private String Gender;
}
