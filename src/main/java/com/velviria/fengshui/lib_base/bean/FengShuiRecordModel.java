/*
 * Models one stored record: ids, a service type, a note, two digests, an order number and a nested
 * ExtendInfoModel read from "extend_info". Every value, including the degree, is a String, and
 * missing keys stay null.
 */
package com.velviria.fengshui.lib_base.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 测算记录
 */
public class FengShuiRecordModel implements Serializable {

    private static final long serialVersionUID = -352074554155512346L;

    /**
     * Static, so neither Gson nor Java serialization writes it; it is a shared constant, not part
     * of any record.
     */
    public static final String DEFAULT_SERVIE = "empty";

    @SerializedName(value = "id")
    private String id;

    @SerializedName(value = "device_id")
    private String deviceId;

    @SerializedName(value = "user_id")
    private String userId;

    /**
     * 服务类型
     */
    @SerializedName(value = "service")
    private String service;

    /**
     * 记录的备注
     */
    @SerializedName(value = "note")
    private String note;

    /**
     * Both digests are kept as received; nothing in this class computes or checks them.
     */
    @SerializedName(value = "service_digest")
    private String serviceDigest;

    @SerializedName(value = "extend_info_digest")
    private String extendDigest;

    /**
     * An object under "extend_info" becomes an ExtendInfoModel; if the key is absent, the field
     * stays null.
     */
    @SerializedName(value = "extend_info")
    private ExtendInfoModel extendInfo;

    @SerializedName(value = "order_sn")
    private String orderSn;

    public String getDeviceId() {
        return deviceId;
    }

    public String getExtendDigest() {
        return extendDigest;
    }

    public ExtendInfoModel getExtendInfo() {
        return extendInfo;
    }

    public String getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getService() {
        return service;
    }

    public String getServiceDigest() {
        return serviceDigest;
    }

    public String getUserId() {
        return userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExtendDigest(String extendDigest) {
        this.extendDigest = extendDigest;
    }

    public void setExtendInfo(ExtendInfoModel extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setServiceDigest(String serviceDigest) {
        this.serviceDigest = serviceDigest;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public static class ExtendInfoModel implements Serializable {

        /**
         * Its own version id, independent of the outer class's.
         */
        private static final long serialVersionUID = -2277647120634054443L;

        /**
         * 方位 fw
         */
        @SerializedName(value = "fw")
        private String fw;

        /**
         * 度数 deg
         */
        @SerializedName(value = "deg")
        private String deg;

        /**
         * Needed explicitly, because declaring the two-argument constructor removes Java's
         * implicit no-arg one. Gson uses this constructor when it builds instances from JSON.
         */
        public ExtendInfoModel() {
        }

        /**
         * Lets code build the object directly. Both values are stored exactly as given, and the
         * degree is not parsed.
         */
        public ExtendInfoModel(String fw, String deg) {
            this.fw = fw;
            this.deg = deg;
        }

        public String getDeg() {
            return deg;
        }

        public String getFw() {
            return fw;
        }

        public void setDeg(String deg) {
            this.deg = deg;
        }

        public void setFw(String fw) {
            this.fw = fw;
        }
    }
}
