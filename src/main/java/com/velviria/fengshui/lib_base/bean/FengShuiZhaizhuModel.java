/*
 * Carries one record as a flat mutable bean whose fields Gson binds to the snake_case JSON keys
 * named in @SerializedName, so the annotation string, not the Java field name, decides which key
 * fills which field. Each getter returns the stored field and each setter overwrites it, with no
 * validation, defaults or cross-field checks. Absent keys leave references null and ints 0.
 */
package com.velviria.fengshui.lib_base.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FengShuiZhaizhuModel implements Serializable {
    /**
     * Pinned so that editing the class does not change the computed identifier and make earlier
     * serialized instances unreadable.
     */
    private static final long serialVersionUID = 1547362319855760752L;

    @SerializedName("contact_digest")
    private String digest;
    @SerializedName("user_id")
    private String userId;
    /**
     * When the key is missing this stays 0, which cannot be told apart from an explicit 0 in the
     * JSON.
     */
    @SerializedName("gender")
    private int    gender;
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("name")
    private String name;
    @SerializedName("id")
    private String id;
    @SerializedName("device_id")
    private String deviceId;
    @Expose(serialize = false)
    @SerializedName("services")
    private List<FengShuiRecordModel> services;

    @SerializedName("module")
    private String module;
    @SerializedName("calendar_type")
    private String mCalendarType;
    @SerializedName("default_hour")
    private String mDefaultHour;
    /**
     * Stored as received: nothing here converts it or applies it to birthday or default_hour.
     */
    @SerializedName("time_zone_diff")
    private int    mTimeZoneDiff;

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<FengShuiRecordModel> getServices() {
        return services;
    }

    public void setServices(List<FengShuiRecordModel> services) {
        this.services = services;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getCalendarType() {
        return mCalendarType;
    }

    public void setCalendarType(String calendarType) {
        mCalendarType = calendarType;
    }

    public String getDefaultHour() {
        return mDefaultHour;
    }

    public void setDefaultHour(String defaultHour) {
        mDefaultHour = defaultHour;
    }

    public int getTimeZoneDiff() {
        return mTimeZoneDiff;
    }

    public void setTimeZoneDiff(int timeZoneDiff) {
        mTimeZoneDiff = timeZoneDiff;
    }
}
