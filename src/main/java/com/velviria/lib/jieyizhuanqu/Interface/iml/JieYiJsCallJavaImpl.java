/*
 * Bridges a WebView page to native code. The page either calls the bridge methods directly or
 * sends one JSON message to postMessage, which picks the matching public overload by reflection.
 * Query methods such as getDeviceInfo build a JSON payload and return it, and they also push it
 * back through callJs when a callback ID is given. MMCOnlinePay starts a payment for the product
 * in the intent parameters, and MMCOnlineUserInfo turns a two-person record into JieYiClientData
 * for the configured click listener. Most other bridge methods have empty bodies.
 */
package com.velviria.lib.jieyizhuanqu.Interface.iml;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.talvavan.pay.model.PayParams;
import com.velviria.lib.jieyizhuanqu.Util.JieYiDateUtils;
import com.velviria.lib.jieyizhuanqu.bean.JieYiClientData;
import com.velviria.lib.jieyizhuanqu.bean.JieYiWebIntentParams;
import com.velviria.lib.jieyizhuanqu.model.JieYiConfigure;
import com.velviria.lib.jieyizhuanqu.model.JieYiConstants;
import com.velviria.lib.jieyizhuanqu.net.JieYiNetClientProxy;

import java.lang.reflect.Method;

import oms.mmc.util.L;
import oms.mmc.util.PackageUtil;
import oms.mmc.util.Util;
import oms.mmc.web.IJsCallJavaCallBack;
import oms.mmc.web.IJsCallJavaCallBackV2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js调用java后的操作
 */
public class JieYiJsCallJavaImpl implements IJsCallJavaCallBack, IJsCallJavaCallBackV2 {
    /**
     * Supplies the product ID for payments and the callType (its nw version) that every callJs
     * here receives.
     */
    protected JieYiWebIntentParams intentParams;
    protected Activity              activity;
    /**
     * Class handed to PayParams.startPay when a payment starts.
     */
    protected Class<?>              targetClass;
    /**
     * Page into which callJs loads its results.
     */
    protected WebView               webView;
    /**
     * Raw JSON from the latest MMCOnlineUserInfo call, kept even when it is not a two-person
     * record.
     */
    private   String                userInfoJson;

    public JieYiJsCallJavaImpl(Activity activity, Class<?> targetClass, WebView webView, JieYiWebIntentParams intentParams) {
        this.activity = activity;
        this.targetClass = targetClass;
        this.webView = webView;
        this.intentParams = intentParams;
    }

    /**
     * js方法回调
     *
     * @param callBackID js回调方法param
     * @param status     状态
     * @param jsonData   返回json数据
     */
    public static void callJs(WebView webView, String callBackID, int status, JSONObject jsonData, String callType) {
        // Wraps the payload as {"status":..,"data":..}; a JSONException only leaves the object
        // partly filled.
        JSONObject returnJson = new JSONObject();
        try {
            returnJson.put("status", status);
            returnJson.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Without a callback ID nothing is sent, so the no-argument query overloads only return
        // their value.
        if (!TextUtils.isEmpty(callBackID)) {
            // The text is embedded in a single-quoted JS literal, which is why it is escaped
            // first.
            String returnText = escapeForJsString(returnJson.toString());
            // A non-empty callType routes the result through the page's MMCWKEventWeb.callJsFunc
            // dispatcher. Otherwise callBackID itself is called as a global function, e.g.
            // cb1('{...}').
            if (!TextUtils.isEmpty(callType)) {
                webView.loadUrl(String.format("javascript:MMCWKEventWeb.callJsFunc('%s', '%s');", callBackID, returnText));
            } else {
                webView.loadUrl("javascript:" + callBackID + "('" + returnText + "')");
            }
        }
    }

    /**
     * 转义后放入js单引号字符串中
     */
    private static String escapeForJsString(String text) {
        // Backslashes must be doubled before quotes are escaped. In the other order the backslash
        // just added would be doubled too, so a'b would become a\\'b, which ends the literal
        // early, instead of a\'b.
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    public void postMessage(String json) {
        try {
            // Expects {"methodName":..,"params":..,"callBackID":..}. A missing methodName throws,
            // and the catch below swallows it.
            JSONObject jsonObject = new JSONObject(json);
            String methodName = jsonObject.getString("methodName");
            String params = jsonObject.optString("params");
            String callbackID = jsonObject.optString("callBackID");
            Method method;
            // Params of "" or "{}" count as absent, and optString gives "" for missing keys.
            boolean hasParams = !TextUtils.isEmpty(params) && !"{}".equals(params);
            boolean hasCallBackID = !TextUtils.isEmpty(callbackID);
            // The overload is chosen by which values are present. getMethod finds only public
            // methods, declared or inherited, on the runtime class, so public methods of a
            // subclass are reachable too.
            if (hasParams) {
                if (hasCallBackID) {
                    method = getClass().getMethod(methodName, String.class, String.class);
                } else {
                    method = getClass().getMethod(methodName, String.class);
                }
            } else {
                if (hasCallBackID) {
                    method = getClass().getMethod(methodName, String.class);
                } else {
                    method = getClass().getMethod(methodName);
                }
            }
            if (method != null) {
                method.setAccessible(true);
                // Params go first, then the callback ID. For example,
                // {"methodName":"MMCOnlinePay","params":"{\"order_id\":\"7\"}","callBackID":"cb1"}
                // calls MMCOnlinePay(params, "cb1"). When only one value is present, it is the
                // sole argument.
                if (hasParams) {
                    if (hasCallBackID) {
                        method.invoke(this, params, callbackID);
                    } else {
                        method.invoke(this, params);
                    }
                } else {
                    if (hasCallBackID) {
                        method.invoke(this, callbackID);
                    } else {
                        method.invoke(this);
                    }
                }
            }
        } catch (Exception e) {
            // Unknown method names, wrong signatures and exceptions thrown inside the target are
            // only printed.
            e.printStackTrace();
        }

    }

    //qiming
    @Override
    public void QimingDashiMsg(String callBackID) {
    }

    @Override
    public void QimingShowPaidTipsDialog(String callBackID) {
    }

    @Override
    public void QimingAskForWechat(String callBackID) {
    }


    @Override
    public void QimingDashiMsg(String callBackID, String params) {

    }

    @Override
    public void QimingShowPaidTipsDialog(String callBackID, String params) {

    }

    @Override
    public void QimingAskForWechat(String callBackID, String params) {

    }


    @Override
    public void MMCLogin() {
        // Both login overloads end in the empty MMCLogin(String), so a login request from the page
        // has no effect here.
        MMCLogin(null);
    }

    @Override
    public void MMCLogin(String callBackID) {

    }

    @Override
    public void MMCOnlinePay(String callBackID) {
        // The single value is forwarded into the params slot, so a postMessage that carries only
        // params still reaches the JSON parsing below.
        MMCOnlinePay(callBackID, null);
    }

    @Override
    public void MMCOnlinePay(String params, String callbackID) {
        // In debug mode the raw request is logged and shown as a toast before parsing.
        if (L.debugMode) {
            JieYiConstants.buildTag(params);
            Toast.makeText(activity, "请求支付数据：" + params, Toast.LENGTH_SHORT).show();
        }
        try {
            // The params must be JSON with an order_id. getString throws when the key is missing,
            // which ends in the catch below without starting a payment.
            JSONObject jsonObject = new JSONObject(params);
            String order_id = jsonObject.getString("order_id");
            PayParams payParams = PayParams.genPayParams(intentParams.getProductId(), order_id);
            // The host's user ID is attached only when non-empty.
            String userId = JieYiConfigure.getInstance().getCallModel().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                payParams.setUserId(userId);
            }
            // The order is reported through submitCreateOrder only after startPay returns, so a
            // failure while starting the payment skips it.
            PayParams.startPay(activity, payParams, targetClass);
            JieYiNetClientProxy.getInstance().submitCreateOrder(order_id);

        } catch (Exception e) {
            e.printStackTrace();
            if (L.debugMode) {
                Toast.makeText(activity, "请传递带有order_id和pay_point的正确的Json", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public String MMCOnlineGetUserInfo(String callBackID) {
        return MMCOnlineGetUserInfo(callBackID, null);
    }

    @Override
    public String MMCOnlineGetUserInfo(String callBackID, String param) {
        // Always returns "{}" and never calls back into the page.
        JSONObject jsonObject = new JSONObject();
        return jsonObject.toString();
    }

    @Override
    public void MMCOnlineUserInfo(String callBackID) {
        // As with MMCOnlinePay, the single value lands in the param slot.
        MMCOnlineUserInfo(callBackID, null);
    }

    @Override
    public void MMCOnlineUserInfo(String param, String callBackID) {
        // Stored before parsing, so even invalid JSON replaces the previous value.
        this.userInfoJson = param;
        JieYiConstants.buildTag("js:下发用户信息：  " + param);
        if (!TextUtils.isEmpty(userInfoJson)) {
            try {
                JSONObject jsonObject = new JSONObject(userInfoJson);

                // Only userType "1" is acted on; any other type is stored and nothing more.
                if ("1".equals(jsonObject.optString("userType"))) {//如果多人取返回来的数据

                    String maleName = jsonObject.optString("maleName");
                    int maleIsUnHour = jsonObject.optInt("maleIsUnHour");
                    String maleBirthday = jsonObject.optString("maleBirthday");

                    String femaleName = jsonObject.optString("femaleName");
                    int femaleIsUnHour = jsonObject.optInt("femaleIsUnHour");
                    String femaleBirthday = jsonObject.optString("femaleBirthday");


                    // The male entry gets gender 1 and the female entry gender 0. Birthdays pass
                    // through formatTimestamp and the IsUnHour ints through isNoHour, and the last
                    // constructor flag is false for both.
                    JieYiClientData maleData = new JieYiClientData(
                            maleName,
                            1,
                            JieYiDateUtils.formatTimestamp(maleBirthday),
                            JieYiConstants.WebIsNoHour.isNoHour(maleIsUnHour), false);
                    JieYiClientData femaleData = new JieYiClientData(
                            femaleName,
                            0,
                            JieYiDateUtils.formatTimestamp(femaleBirthday),
                            JieYiConstants.WebIsNoHour.isNoHour(femaleIsUnHour), false);
                    // The configured click listener receives the pair. Any failure here or in
                    // parsing is only printed.
                    JieYiConfigure.getInstance().getClickListener().onUsersChanged(maleData, femaleData);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void MMCLocalNotification(String callBackID) {
        MMCLocalNotification(callBackID, null);
    }

    @Override
    public void MMCLocalNotification(String callBackID, String param) {

    }

    @Override
    public void MMCShare(String callBackID) {
        MMCShare(callBackID, null);
    }

    @Override
    public void MMCShare(String callBackID, String param) {

    }

    @Override
    public void MMCRegist() {
        MMCRegist(null);
    }

    @Override
    public void MMCRegist(String callBackID) {

    }

    @Override
    public void MMCCloseWindow() {
        MMCCloseWindow(null);
    }

    @Override
    public void MMCCloseWindow(String callBackID) {

    }

    @Override
    public void MMCOpenWindow(String callBackID) {
        MMCOpenWindow(callBackID, null);
    }

    @Override
    public void MMCOpenWindow(String callBackID, String param) {

    }

    @Override
    public void MMCGoto(String callBackID) {
        MMCGoto(callBackID, null);
    }

    @Override
    public void MMCGoto(String callBackID, String params) {

    }

    @Override
    public void showAd() {
    }

    @Override
    public void MMCLogout() {
    }

    @Override
    public void MMCDailySign(String callBackID) {
        MMCDailySign(callBackID, null);
    }

    @Override
    public void MMCDailySign(String callBackID, String params) {

    }

    @Override
    public String MMCGetCommonParams() {
        return MMCGetCommonParams(null);
    }

    @Override
    public String MMCGetCommonParams(String callBackID) {
        JSONObject appVersionJson = getAppVersionJson();
        // Sends the app version to the page with status 1 and returns the same JSON. The
        // no-argument form passes a null callback, so it only returns the value.
        callJs(webView, callBackID, 1, appVersionJson, intentParams.getNwVersion());
        return appVersionJson.toString();
    }


    @Override
    public void MMCComment() {
        MMCComment(null);
    }

    @Override
    public void MMCComment(String callBackID) {

    }

    @Override
    public void MMCDownLoadApp(String callBackID) {

    }


    @Override
    public String getDeviceInfo() {
        return getDeviceInfo(null);
    }

    @Override
    public String getDeviceInfo(String callBackID) {
        // Same pattern, with the device ID as payload.
        JSONObject jsonData = getDeviceInfoJson();
        callJs(webView, callBackID, 1, jsonData, intentParams.getNwVersion());
        return jsonData.toString();
    }

    @Override
    public String getLastUserInfoFromApp() {
        return getLastUserInfoFromApp(null);
    }

    @Override
    public String getLastUserInfoFromApp(String callBackID) {
        // This method and getUserInfo both return the local user record from getLocalUserInfoJson.
        JSONObject jsonData = getLocalUserInfoJson();
        callJs(webView, callBackID, 1, jsonData, intentParams.getNwVersion());
        return jsonData.toString();
    }

    @Override
    public String getUserInfo() {
        return getUserInfo(null);
    }

    @Override
    public String getUserInfo(String callBackID) {
        JSONObject jsonData = getLocalUserInfoJson();
        callJs(webView, callBackID, 1, jsonData, intentParams.getNwVersion());
        return jsonData.toString();
    }

    @Override
    public String getAppInfo() {
        return getAppInfo(null);
    }

    @Override
    public String getAppInfo(String callBackID) {
        // getAppInfoJson builds the same appversion payload as getAppVersionJson.
        JSONObject jsonData = getAppInfoJson();
        callJs(webView, callBackID, 1, jsonData, intentParams.getNwVersion());
        return jsonData.toString();
    }

    /**
     * 应用信息
     */
    public JSONObject getAppInfoJson() {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("appversion", PackageUtil.getAppVersion(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonData;
    }


    /**
     * 本地用户信息
     */
    public JSONObject getLocalUserInfoJson() {
        // getClientData must not return null, since only JSONException is caught below.
        JieYiClientData clientData = JieYiConfigure.getInstance().getCallModel().getClientData();
        JSONObject jsonData = new JSONObject();
        try {
            // An empty or null name is sent as "" rather than omitted.
            String userName = "";
            if (!TextUtils.isEmpty(clientData.getName())) {
                userName = clientData.getName();
            }
            jsonData.put("name", userName);
            jsonData.put("birthday", JieYiDateUtils.toDashedDate(clientData.getBirthday()));
            jsonData.put("sex", clientData.getGender());
            // isUnHour is the integer flag that toHourFlag derives from isExactHour.
            jsonData.put("isUnHour", JieYiConstants.WebIsNoHour.toHourFlag(clientData.isExactHour()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JieYiConstants.buildTag("js:拿本地用户信息：  " + jsonData.toString());

        return jsonData;
    }


    /**
     * 手机信息
     */
    public JSONObject getDeviceInfoJson() {
        JSONObject jsonData = new JSONObject();
        try {
            // The device ID from Util.getDeviceId goes under the key udid.
            jsonData.put("udid", Util.getDeviceId(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    /**
     * 版本信息
     */
    public JSONObject getAppVersionJson() {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("appversion", PackageUtil.getAppVersion(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonData;
    }


}
