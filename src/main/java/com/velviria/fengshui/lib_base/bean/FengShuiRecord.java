/*
 * Represents one page of stored records from a list response: the paging numbers, plus a "data"
 * array that Gson parses into Record objects. Record keeps its fields public and also offers
 * getters and setters, so direct access and the accessors reach the same values.
 */
package com.velviria.fengshui.lib_base.bean;

import com.velviria.fengshui.pass.module.bean.FsData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 测算记录头
 */
public class FengShuiRecord implements Serializable {

    @SerializedName("current_page")
    private int currentPage; //当前页

    /**
     * A String, unlike currentPage and total, so callers that need a number must parse it. A JSON
     * number under "per_page" is still read into this field as text by Gson.
     */
    @SerializedName("per_page")
    private String perPage; //每页显示数（用于页面显示）

    /**
     * Defaults to 0 when the key is absent, as does currentPage.
     */
    @SerializedName("total")
    private int total;//总记录数

    /**
     * Returns null when "data" is missing and an empty list when the array is empty.
     */
    @SerializedName("data")
    private List<Record> data;//测算记录list

    public int getCurrentPage() {
        return currentPage;
    }

    public List<Record> getData() {
        return data;
    }

    public String getPerPage() {
        return perPage;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setData(List<Record> data) {
        this.data = data;
    }

    public void setPerPage(String perPage) {
        this.perPage = perPage;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * An inner, non-static class, so creating one from Java code needs an enclosing FengShuiRecord
     * instance, written as record.new Record().
     */
    public class Record extends FsData {
        @SerializedName(value = "id")   //记录id
        public int id;
        @SerializedName(value = "type")  //0罗铬峦头 1向上飞星 2高低盘
        public int type;
        /**
         * degrees and precise_degrees are separate floats from separate keys; this class neither
         * relates nor rounds them.
         */
        @SerializedName(value = "degrees")  //坐向角度
        public float degrees;

        /**
         * Read from "precise_degrees". A missing key leaves 0.0f, which cannot be told apart from
         * a real zero angle.
         */
        @SerializedName(value = "precise_degrees")
        public float precise_degrees;

        @SerializedName(value = "house_name") //测算名称
        public String house_name;
        @SerializedName(value = "thumb_url")   //缩略图。
        public String thumb_url;
        @SerializedName(value = "img_url")   //图片
        public String img_url;

        public float getDegrees() {
            return degrees;
        }

        public String getHouse_name() {
            return house_name;
        }

        public int getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public float getPrecise_degrees() {
            return precise_degrees;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        public int getType() {
            return type;
        }

        public void setDegrees(float degrees) {
            this.degrees = degrees;
        }

        public void setHouse_name(String house_name) {
            this.house_name = house_name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setPrecise_degrees(float precise_degrees) {
            this.precise_degrees = precise_degrees;
        }

        public void setThumb_url(String thumb_url) {
            this.thumb_url = thumb_url;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
