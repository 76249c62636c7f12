/*
 * Static reporters that send login, registration and user-profile events through
 * LogPickController; each builds one event from its arguments, sends it, and returns early when
 * isCollectDisabled is true.
 */
package com.velviria.talvavan.login.helper;

import com.velviria.lamandys.liba_datapick.LogPickController;
import com.velviria.talvavan.login.http.TalvavanUserInFo;

/**
 * 数据采集
 */
public class DataCollectHelper {

    /**
     * 数据采集开关
     */
    private static boolean isCollectDisabled() {
        // Always returns false, so every reporting method in this class sends its event.
        return false;
    }

    public static void logLaunch() {
        if (isCollectDisabled()) {
            return;
        }
        // Sends the event built by newEventLogoutBuilder, with no fields set.
        LogPickController.getInstance().newEventLogoutBuilder().build().send();
    }

    /**
     * 登录事件上报
     *
     * @param token
     */
    public static void logEvent(String token) {
        if (isCollectDisabled()) {
            return;
        }
        // The token argument is reported as the login way.
        LogPickController.getInstance().newEventLoginBuilder().loginWay(token).build().send();
    }

    /**
     * 手机号注册事件上报
     */
    public static void logRegister() {
        if (isCollectDisabled()) {
            return;
        }
        LogPickController.getInstance().newEventRegisterBuilder().registWay("phone").build().send();
    }

    /**
     * 关联用户
     *
     * @param userInFo
     */
    public static void logUserLogin(TalvavanUserInFo userInFo) {
        if (isCollectDisabled()) {
            return;
        }
        // userInFo must not be null, since its user id is read directly; the same holds for the
        // two profile reporters below.
        LogPickController.getInstance().newUserLinkBuilder().appUserId(userInFo.getUserId()).build().send();
    }

    /**
     * 用户信息上报
     *
     * @param userInFo
     * @param gender
     * @param birthdayStr
     * @param address
     * @param countryCode
     */
    public static void logUserInfo(TalvavanUserInFo userInFo, String gender, String birthdayStr, String address, String countryCode) {
        if (isCollectDisabled()) {
            return;
        }
        // The phone number fills both the phone and username fields; gender, birthday, address and
        // country code come from the arguments, not from userInFo.
        LogPickController.getInstance().newUserInfoBuilder().appUserId(userInFo.getUserId()).gender(gender).alias(userInFo.getNickName()).phone(userInFo.getPhone()).birthday(birthdayStr).mail(userInFo.getEmail()).address(address).countryCode(countryCode).
                username(userInFo.getPhone()).build().send();
    }

    /**
     * 用户信息更新
     *
     * @param userInFo
     * @param gender
     * @param birthdayStr
     * @param address
     * @param countryCode
     */
    public static void logUserUpdate(TalvavanUserInFo userInFo, String gender, String birthdayStr,String address, String countryCode) {
        if (isCollectDisabled()) {
            return;
        }
        // Same field mapping as logUserInfo, sent as an update event.
        LogPickController.getInstance().newUserInfoUpdateBuilder()
                .appUserId(userInFo.getUserId())
                .gender(gender)
                .alias(userInFo.getNickName())
                .phone(userInFo.getPhone())
                .birthday(birthdayStr)
                .mail(userInFo.getEmail())
                .address(address)
                .countryCode(countryCode)
                .username(userInFo.getPhone()).build().send();
    }
}
