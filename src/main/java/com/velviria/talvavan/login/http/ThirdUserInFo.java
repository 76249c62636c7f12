/*
 * Carries one third-party account's profile as plain fields behind getters and setters, so a
 * sign-in result can travel between screens as one object. Every field is an int or a String, so
 * default Java serialization covers the whole object, and it can be put into an Intent or Bundle
 * unchanged.
 */
package com.velviria.talvavan.login.http;

import java.io.Serializable;

/**
 * A third-party account handed over by a sign-in SDK. Platform: 1 wechat, 2 qq, 3 sina, 4
 * facebook, 5 google.
 */
public class ThirdUserInFo implements Serializable {
    /**
     * Stored as a bare int and never checked, so any value is accepted, including codes outside
     * the list in the class comment.
     */
    private int platform;
    private String openid;
    private String unionid;
    private String nickName;
    private String avatar;
    private String gender;
    private String email;
    private String token;

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
