/*
 * Gson target holding a user's name, gender and the date read from the solar key, all returned as
 * raw strings.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import com.google.gson.annotations.SerializedName;

public class UserData {
    @SerializedName("name")
    private String Name;
    @SerializedName("gender")
    private String Gender;
    @SerializedName("solar")
    private String DateString;

    public String getDateString() {
        return DateString;
    }

    public String getGender() {
        return Gender;
    }

    public String getName() {
        return Name;
    }
}
