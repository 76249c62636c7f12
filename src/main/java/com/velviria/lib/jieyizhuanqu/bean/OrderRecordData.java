/*
 * Gson-mapped order record: the SerializedName annotations bind snake_case JSON keys such as
 * ask_id and result_url to the fields, and a nested InfoBean list carries per-person details. Both
 * classes implement Serializable, so a record and its info list can be written with Java
 * serialization. The outer class returns stored values unchanged, while InfoBean's gender and name
 * getters translate raw values for display.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderRecordData implements Serializable {
    @SerializedName("ask_id")
    private String mAskId;
    @SerializedName("ask_title")
    private String mAskTitle;
    @SerializedName("create_time")
    private String mCreateTime;
    /**
     * Each entry describes one person; Gson leaves this null when the info key is absent.
     */
    @SerializedName("info")
    private List<InfoBean> mInfo;
    @SerializedName("order_id")
    private String mOrderId;
    @SerializedName("result_url")
    private String mResultUrl;
    @SerializedName("version")
    private String mVersion;
    /**
     * A fixed serialVersionUID keeps already serialized records readable after compatible changes
     * to the class.
     */
    private static final long serialVersionUID = 7988390967395835228L;

    public String getAskId() {
        return mAskId;
    }

    public String getAskTitle() {
        return mAskTitle;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public List<InfoBean> getInfo() {
        return mInfo;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getResultUrl() {
        return mResultUrl;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setAskId(String mAskId) {
        this.mAskId = mAskId;
    }

    public void setAskTitle(String mAskTitle) {
        this.mAskTitle = mAskTitle;
    }

    public void setCreateTime(String mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public void setInfo(List<InfoBean> mInfo) {
        this.mInfo = mInfo;
    }

    public void setOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public void setResultUrl(String mResultUrl) {
        this.mResultUrl = mResultUrl;
    }

    public void setVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    /**
     * Static, so it holds no reference to an outer record, and Serializable, because it sits
     * inside the outer record's serialized list.
     */
    public static class InfoBean implements Serializable {
        @SerializedName("birthday")
        private String mBirthday;
        @SerializedName("gender")
        private String mGender;
        @SerializedName("hour_mark")
        private String mHourMark;
        @SerializedName("is_lunar")
        private String mIsLunar;
        @SerializedName("name")
        private String mName;

        public String getBirthday() {
            return mBirthday;
        }

        public String getGender() {
            // Only the string 1 maps to 男; any other value, including null or 0, yields 女.
            if ("1".equals(mGender)) {
                return "男";
            } else {
                return "女";
            }
        }

        public String getHourMark() {
            return mHourMark;
        }

        public String getIsLunar() {
            return mIsLunar;
        }

        public String getName() {
            // A name stored as the literal string false reads back as empty; null is returned
            // unchanged.
            if ("false".equals(mName)) {
                return "";
            } else {
                return mName;
            }
        }

        public void setBirthday(String mBirthday) {
            this.mBirthday = mBirthday;
        }

        public void setGender(String mGender) {
            this.mGender = mGender;
        }

        public void setHourMark(String mHourMark) {
            this.mHourMark = mHourMark;
        }

        public void setIsLunar(String mIsLunar) {
            this.mIsLunar = mIsLunar;
        }

        public void setName(String Name) {
            this.mName = Name;
        }

    }
}
