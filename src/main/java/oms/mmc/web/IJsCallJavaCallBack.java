/*
 * Declares the calls a web page can make into the app, each in two shapes: a short form, and an
 * overload that adds a JSON argument or a callback name. Methods returning String give the page a
 * value directly; the void ones return nothing to the caller. Implementations must define every
 * method in both groups.
 */
package oms.mmc.web;

/**
 * What a page may call on the JS object "lingjiWebApp" (MMCJsCallJava hands each call on to the
 * implementation, SimJsCallJavaImpl).
 */
public interface IJsCallJavaCallBack {
    /**
     * First group: signatures taking no argument or a single JSON string.
     */
    void MMCCloseWindow();
    void MMCComment();
    void MMCDailySign(String json);
    void MMCDownLoadApp(String json);
    String MMCGetCommonParams();
    void MMCGoto(String json);
    void MMCLocalNotification(String json);
    void MMCLogin();
    void MMCLogout();
    String MMCOnlineGetUserInfo(String json);
    void MMCOnlinePay(String json);
    void MMCOnlineUserInfo(String json);
    void MMCOpenWindow(String json);
    void MMCRegist();
    void MMCShare(String json);
    void QimingAskForWechat(String json);
    void QimingDashiMsg(String json);
    void QimingShowPaidTipsDialog(String json);
    String getAppInfo();
    String getDeviceInfo();
    String getLastUserInfoFromApp();
    String getUserInfo();
    void showAd();
    /**
     * Second group: the same calls, each with one more argument than its first-group form, a JSON
     * string or a callback name.
     */
    void MMCCloseWindow(String json);
    void MMCComment(String json);
    void MMCDailySign(String json, String callback);
    String MMCGetCommonParams(String json);
    void MMCGoto(String json, String callback);
    void MMCLocalNotification(String json, String callback);
    void MMCLogin(String json);
    String MMCOnlineGetUserInfo(String json, String callback);
    void MMCOnlinePay(String json, String callback);
    void MMCOnlineUserInfo(String json, String callback);
    void MMCOpenWindow(String json, String callback);
    void MMCRegist(String json);
    void MMCShare(String json, String callback);
    void QimingAskForWechat(String json, String callback);
    void QimingDashiMsg(String json, String callback);
    void QimingShowPaidTipsDialog(String json, String callback);
    String getAppInfo(String json);
    String getDeviceInfo(String json);
    String getLastUserInfoFromApp(String json);
    String getUserInfo(String json);
}
