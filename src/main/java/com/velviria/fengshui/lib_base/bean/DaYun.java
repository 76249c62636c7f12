/*
 * Holds one period record read by Gson: a "tgdz" string, a start and end year, an age and a
 * "liuNianIndex", layered on FsData. Each annotation repeats its field name, so renaming a field
 * keeps the same JSON key. Missing numeric keys read as 0.
 */
package com.velviria.fengshui.lib_base.bean;

import com.velviria.fengshui.pass.module.bean.FsData;
import com.google.gson.annotations.SerializedName;

public class DaYun extends FsData {
    @SerializedName("tgdz")
    private String tgdz;

    @SerializedName("startYear")
    private int startYear;

    @SerializedName("endYear")
    private int endYear;

    @SerializedName("age")
    private int age;

    @SerializedName("liuNianIndex")
    private int liuNianIndex;

    public int getAge() {
        return age;
    }

    public int getEndYear() {
        return endYear;
    }

    public int getLiuNianIndex() {
        return liuNianIndex;
    }

    public int getStartYear() {
        return startYear;
    }

    public String getTgdz() {
        return tgdz;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public void setLiuNianIndex(int liuNianIndex) {
        this.liuNianIndex = liuNianIndex;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setTgdz(String tgdz) {
        this.tgdz = tgdz;
    }
}
