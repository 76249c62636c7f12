/*
 * Holds a user profile as plain fields with getters and setters, serializable as a whole together
 * with the nested Extra and Third records. The constructor sets only the eight basic fields; the
 * others keep Java defaults until their setters run. isVip returns the stored vip flag as set by
 * setVip, and nothing here reads vipStartDate or vipEndDate to decide it. clone gives a shallow
 * copy.
 */
package com.velviria.talvavan.login.http;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user's profile as JsonResolveUtil.parseUserInfo reads it. userId is the user
 * centre id; isVip is true only while now lies inside the stored VIP dates.
 */
public class TalvavanUserInFo implements Serializable, Cloneable {
    private String avatar;
    private String nickName;
    /**
     * birthday and registerTime are longs kept as given; nothing here converts them.
     */
    private long birthday;
    private int gender;
    private int workStatus;
    private int married;
    private String phone;
    /**
     * userId, id and userCenterId are three separate fields; setting one leaves the others
     * unchanged.
     */
    private String userId;
    private String workExtra;
    private Extra extra;
    private String id;
    private String userCenterId;
    private int timezone;
    private int passwordState;
    private String gold;
    private String account;
    private int score;
    private int exp;
    private int level;
    private int birthHourStatus;
    private String email;
    /**
     * Separate from Extra's own uuid; neither is copied into the other here.
     */
    private String uuid;
    private String province;
    private String city;
    private String area;
    private String birthProvince;
    private String birthCity;
    private String birthArea;
    private long registerTime;
    private String region;
    /**
     * The VIP dates are kept as the strings given, with no parsing or checking.
     */
    private String vipStartDate;
    private String vipEndDate;
    /**
     * Defaults to false; only setVip changes it.
     */
    private boolean vip;

    /**
     * Everything not passed in starts as null, 0 or false; for example, email is null and timezone
     * is 0 until set.
     */
    public TalvavanUserInFo(String avatar, String nickName, long birthday, int gender, int workStatus, int married, String phone, String userId) {
        this.avatar = avatar;
        this.nickName = nickName;
        this.birthday = birthday;
        this.gender = gender;
        this.workStatus = workStatus;
        this.married = married;
        this.phone = phone;
        this.userId = userId;
    }

    @Override
    public TalvavanUserInFo clone() throws CloneNotSupportedException {
        return (TalvavanUserInFo) super.clone();
    }

    public boolean isVip() {
        return vip;
    }

    /**
     * The stored flag is what isVip reports until the next call; the VIP dates do not change it.
     */
    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public int getMarried() {
        return married;
    }

    public void setMarried(int married) {
        this.married = married;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * workExtra, gold, exp, level, birthHourStatus, registerTime and region have setters but no
     * getters in this class.
     */
    public void setWorkExtra(String workExtra) {
        this.workExtra = workExtra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserCenterId() {
        return userCenterId;
    }

    public void setUserCenterId(String userCenterId) {
        this.userCenterId = userCenterId;
    }

    public int getTimezone() {
        return timezone;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public int getPasswordState() {
        return passwordState;
    }

    public void setPasswordState(int passwordState) {
        this.passwordState = passwordState;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setBirthHourStatus(int birthHourStatus) {
        this.birthHourStatus = birthHourStatus;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBirthProvince() {
        return birthProvince;
    }

    public void setBirthProvince(String birthProvince) {
        this.birthProvince = birthProvince;
    }

    public String getBirthCity() {
        return birthCity;
    }

    public void setBirthCity(String birthCity) {
        this.birthCity = birthCity;
    }

    public String getBirthArea() {
        return birthArea;
    }

    public void setBirthArea(String birthArea) {
        this.birthArea = birthArea;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getVipStartDate() {
        return vipStartDate;
    }

    public void setVipStartDate(String vipStartDate) {
        this.vipStartDate = vipStartDate;
    }

    public String getVipEndDate() {
        return vipEndDate;
    }

    public void setVipEndDate(String vipEndDate) {
        this.vipEndDate = vipEndDate;
    }

    /**
     * Serializable like its owner, so a serialized profile carries its Extra and the Third list
     * with it; the list must be a serializable List implementation for that to succeed.
     */
    public static class Extra implements Serializable {
        private String uuid;
        private List<Third> third;

        public String getUuid() {
            return uuid;
        }

        /**
         * Sets only Extra's uuid, not the profile's own uuid field.
         */
        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        /**
         * Stores the list given, not a copy, so later changes to it are seen here.
         */
        public void setThird(List<Third> third) {
            this.third = third;
        }
    }

    /**
     * One platform and uniqueid pair held in Extra's third list.
     */
    public static class Third implements Serializable {
        private String platform;
        private String uniqueid;

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setUniqueid(String uniqueid) {
            this.uniqueid = uniqueid;
        }
    }
}
