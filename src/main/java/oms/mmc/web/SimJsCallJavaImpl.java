/*
 * Implements the JavaScript-to-Java bridge for a WebView page. Most bridge methods have a
 * one-argument overload that delegates with a null callback name. Results go back to the page
 * through callJs, which loads a javascript: URL. postMessage takes one JSON message and dispatches
 * it by reflection to a public method with the same name. The WebIntentParams in intentParams
 * selects the payment route and fills the app, device and user info objects. The four-argument
 * constructor or setup must set the four fields before any bridge method runs, because most
 * methods dereference them.
 */
package oms.mmc.web;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.gm.GmPayCallback;
import com.talvavan.pay.gm.MMCGmPay;
import com.talvavan.pay.hms.HmsPayCallback;
import com.talvavan.pay.hms.MMCHmsPay;
import com.talvavan.pay.model.PayParams;
import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import oms.mmc.R;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.util.DeviceUtil;
import oms.mmc.util.InstallAppUtil;
import oms.mmc.util.L;
import oms.mmc.util.MMCNotificationUtils;
import oms.mmc.util.PackageUtil;
import oms.mmc.util.Util;
import oms.mmc.web.model.OnlineDbManager;
import oms.mmc.web.model.OnlineOrderRecover;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves both callback interfaces, so calls through either interface share the same
 * activity, WebView and intentParams.
 */
public class SimJsCallJavaImpl implements IJsCallJavaCallBack, IJsCallJavaCallBackV2 {
    protected FragmentActivity activity;
    /**
     * Handed unchanged to PayIntentParams.startPayActivity and PayParams.startPay as the target
     * class for the payment screen.
     */
    protected Class<?> targetClass;
    /**
     * Source of the page-visible settings: payment route flags, user fields, and the session ID
     * that decides which call form callJs uses.
     */
    protected WebIntentParams intentParams;
    protected WebView webView;

    public SimJsCallJavaImpl() {
    }

    public SimJsCallJavaImpl(FragmentActivity activity, Class<?> targetClass, WebView webView, WebIntentParams intentParams) {
        this.activity = activity;
        this.targetClass = targetClass;
        this.webView = webView;
        this.intentParams = intentParams;
    }

    /**
     * Makes the same assignments as the four-argument constructor, for instances built with the
     * no-arg constructor, and returns this so the call can be chained.
     */
    public SimJsCallJavaImpl setup(FragmentActivity activity, Class<?> targetClass, WebView webView, WebIntentParams intentParams) {
        this.activity = activity;
        this.targetClass = targetClass;
        this.webView = webView;
        this.intentParams = intentParams;
        return this;
    }

    /**
     * Wraps the result as {"status": status, "data": data}, with data nested as a JSON value
     * rather than stored as one string.
     */
    public static void callJsWithObject(WebView webView, String func, int status, Object data, String sessionId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs(webView, func, jsonObject, sessionId);
    }


    /**
     * Stores data as a string, so JSON text such as {"a":1} becomes
     * {"status":1,"data":"{\"a\":1}"}; the escaped inner quotes are what callJs rewrites.
     */
    public static void callJsWithString(WebView webView, String func, int status, String data, String sessionId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs(webView, func, jsonObject, sessionId);
    }

    /**
     * Does nothing when func is empty. That is how the one-argument overloads suppress the JS
     * call: they pass null, which arrives here as func.
     */
    public static void callJs(WebView webView, String func, JSONObject jsonObject, String sessionId) {
        if (TextUtils.isEmpty(func)) {
            return;
        }
        // Without a page session ID, the legacy form calls the named global function with the JSON
        // in single quotes, e.g. javascript:cb('{"status":1}').
        if (TextUtils.isEmpty(sessionId)) { // 旧版的
            webView.loadUrl("javascript:" + func + "('" + jsonObject.toString() + "')");
        } else { // 新版
            final String template = "javascript:MMCWKEventWeb.callJsFunc('%s', '%s');";
            String url = String.format(template, func, jsonObject.toString());
            // The JSON sits inside a single-quoted JS string, so escaped quotes get one more
            // level: \" becomes \\\" and \\\" becomes \\\\\\\". The placeholder step keeps the
            // second replace from also matching the tail of an already triple-escaped quote.
            url = url.replace("\\\\\\\"", "##########").replace("\\\"", "\\\\\\\"").replace("##########", "\\\\\\\\\\\\\\\"");
            webView.loadUrl(url);
        }
    }

    /**
     * Diagnostic dialog for debug builds only; it shows nothing when L.DEBUG is false.
     */
    private void showAlert(String title, String msg) {
        if (!L.DEBUG) {
            return;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(title);
        alert.setMessage(msg);
        alert.setPositiveButton(R.string.com_velviria_pay_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.create().show();
    }

    /**
     * Here and throughout, the one-argument overload passes null as the callback name, so the
     * result is returned but not pushed to the page.
     */
    @Override
    public void MMCGoto(String jsonStr) {
        MMCGoto(jsonStr, null);
    }

    /**
     * This body and those of MMCOpenWindow, MMCCloseWindow, MMCLogin, MMCRegist,
     * MMCLocalNotification, MMCShare, MMCComment, MMCDailySign and the Qiming methods are empty in
     * this class. postMessage can still reach them by name.
     */
    @Override
    public void MMCGoto(String jsonStr, String sessionId) {

    }

    @Override
    public String MMCGetCommonParams() {
        return MMCGetCommonParams(null);
    }

    @Override
    public String MMCGetCommonParams(String sessionId) {
        JSONObject jsonObject = buildCommonParams();
        // The sessionId argument acts as the JS callback function name, while
        // intentParams.getSessionId() picks the legacy or MMCWKEventWeb call form. The same JSON
        // is also returned to a synchronous JS caller.
        callJsWithString(webView, sessionId, 1, jsonObject.toString(), intentParams.getSessionId());
        return jsonObject.toString();
    }

    @Override
    public void MMCOpenWindow(String jsonStr) {
        MMCOpenWindow(jsonStr, null);
    }

    @Override
    public void MMCOpenWindow(String jsonStr, String sessionId) {

    }

    @Override
    public void MMCCloseWindow() {
        MMCCloseWindow(null);
    }

    @Override
    public void MMCCloseWindow(String sessionId) {

    }

    @Override
    public void MMCLogin() {
        MMCLogin(null);
    }

    @Override
    public void MMCLogin(String sessionId) {

    }

    @Override
    public void MMCLogout() {
        // Only shows a toast; no login state is touched here.
        Toast.makeText(activity, "请退出登录", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void MMCRegist() {
        MMCRegist(null);
    }

    @Override
    public void MMCRegist(String sessionId) {

    }

    @Override
    public void MMCOnlinePay(String jsonStr) {
        MMCOnlinePay(jsonStr, null);
    }

    @Override
    public void MMCOnlinePay(String jsonStr, String sessionId) {
        if (L.DEBUG) {
            Toast.makeText(activity, "请求支付数据：" + jsonStr, Toast.LENGTH_SHORT).show();
        }
        try {
            // Routes on intentParams. A retry count of 1 opens the PayIntentParams screen. A count
            // of 3 with getCloseOnFinish goes to payWithGm, and 3 with getShowTitle goes to
            // payWithHms. Anything else goes to payWithPayActivity. With count 3 and both flags
            // true, Google Play wins because it is tested first.
            JSONObject json = new JSONObject(jsonStr);
            // A missing order_id key throws JSONException into the outer catch; only a present but
            // empty value reaches the toast below.
            String onLineOrderId = json.getString("order_id");
            if (TextUtils.isEmpty(onLineOrderId)) {
                Toast.makeText(activity, "参数错误", Toast.LENGTH_SHORT).show();
                return;
            }
            //根据传进来的参数对支付的事件进行拦截
            if (intentParams.getRetryCount() == 1) {
                PayIntentParams params = new PayIntentParams();
                params.productid = intentParams.getImageUrl();
                params.onLineParamsKey = "web_payment";
                params.isWxPayV3 = intentParams.getCloseable();
                params.onLineOrderId = onLineOrderId;
                // pay_point is required on this route, and its absence throws after order_id has
                // already passed the check.
                params.onLineServerId = json.getString("pay_point");

                //判断一下是否有平台参数
                String payPlarformId = json.optString("order_platform_id");
                // An unparsable value such as "abc" is ignored, leaving orderPlatformId at its
                // PayIntentParams default.
                if (!TextUtils.isEmpty(payPlarformId)) {
                    try {
                        params.orderPlatformId = Integer.parseInt(payPlarformId);
                    } catch (Exception e) {
                    }
                }
                // When getCloseOnFinish is true, only Google Play and optionally Alipay are
                // enabled. Otherwise WeChat and UnionPay follow intentParams flags and Google Play
                // is off.
                if (intentParams.getCloseOnFinish()) {//谷歌支付
                    params.enableAliPay = intentParams.getShowShareButton();//设置阿里支付是否显示
                    params.enableWxPay = false;//微信支付
                    params.enableUnionPay = false;//银联支付
                    params.enableGmPay = true;
                } else {
                    params.enableAliPay = intentParams.getShowShareButton();//设置阿里支付是否显示
                    params.enableWxPay = intentParams.getAllowBack();//微信支付
                    params.enableUnionPay = intentParams.getShowMenu();//银联支付
                    params.enableGmPay = false;//谷歌支付
                }
                params.hiddenPrice = intentParams.getHideNavigation();//是否隐藏价格文本

                params.useAndroidM = intentParams.isAutoReload();
                params.serviceContent = OnlineOrderRecover.buildServiceContentByOrderId(activity, params.onLineOrderId);
                // The SKU is "online_" plus pay_point, e.g. pay_point "88" gives "online_88";
                // payWithGm and payWithHms build the same form.
                params.consumableSkus = new String[]{"online_" + params.onLineServerId};

                //开始支付
                PayIntentParams.startPayActivity(activity, params, targetClass);

            } else if (intentParams.getRetryCount() == 3 && intentParams.getCloseOnFinish()) { //谷歌支付
                // Outside debug builds, an empty pay_point skips payment with no feedback.
                String payPointStr = json.getString("pay_point");
                if (!TextUtils.isEmpty(payPointStr)) {
                    payWithGm(onLineOrderId, payPointStr);
                } else if (L.DEBUG) {
                    Toast.makeText(activity, "请传递带有pay_point的正确的Json", Toast.LENGTH_SHORT).show();
                }

            } else if (intentParams.getRetryCount() == 3 && intentParams.getShowTitle()) { //华为支付
                // Reached only when getCloseOnFinish is false, since the Google Play branch above
                // takes count 3 with that flag set.
                String payPointStr = json.getString("pay_point");
                if (!TextUtils.isEmpty(payPointStr)) {
                    payWithHms(onLineOrderId, payPointStr);
                } else if (L.DEBUG) {
                    Toast.makeText(activity, "请传递带有pay_point的正确的Json", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Fallback route; pay_point is not read here, so only order_id is required.
                payWithPayActivity(onLineOrderId, json);
            }
        } catch (Exception e) {
            // Catches JSON parse errors and missing order_id or pay_point keys; release builds
            // give the user no feedback.
            e.printStackTrace();
            if (L.DEBUG) {
                Toast.makeText(activity, "请传递带有order_id的正确的Json", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds PayParams from getImageUrl and the order ID, adds getOrderId as user ID when present,
     * and starts Google Play billing. Each outcome is only shown as a toast and never sent back to
     * the page.
     */
    protected void payWithGm(String onLineOrderId, String orderPointStr) {
        PayParams params = PayParams.genPayParams(intentParams.getImageUrl(), onLineOrderId);

        if (!TextUtils.isEmpty(intentParams.getOrderId())) { //这个参数是用来给传递一个userid
            params.setUserId(intentParams.getOrderId());
        }
        String consumableSkus = "online_" + orderPointStr;
        params.setOrderId(onLineOrderId);
        params.setSku(consumableSkus);
        MMCGmPay.getInstance().start(activity, params, new GmPayCallback() {
            @Override
            public void onPaySuccess(String pkg, Purchase purchase, GmProductDetails productDetails) {
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPayFailed(String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the same parameters as payWithGm but starts payment through MMCHmsPay; a failure toasts
     * the message the SDK passes in.
     */
    protected void payWithHms(String onLineOrderId, String orderPointStr) {
        PayParams params = PayParams.genPayParams(intentParams.getImageUrl(), onLineOrderId);

        if (!TextUtils.isEmpty(intentParams.getOrderId())) { //这个参数是用来给传递一个userid
            params.setUserId(intentParams.getOrderId());
        }
        String consumableSkus = "online_" + orderPointStr;
        params.setOrderId(onLineOrderId);
        params.setSku(consumableSkus);
        MMCHmsPay.getInstance().startPay(activity, params, new HmsPayCallback() {
            @Override
            public void onFailure(String s) {
                Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String s) {
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts the generic PayParams flow; a ClassNotFoundException from startPay is only printed.
     */
    protected void payWithPayActivity(String onLineOrderId, JSONObject json) {
        try {
            int serverId = PayActivity.STATUS_DEFAULT;
            PayParams params = PayParams.genPayParams(intentParams.getImageUrl(), onLineOrderId);
            if (!TextUtils.isEmpty(intentParams.getOrderId())) {//userId
                params.setUserId(intentParams.getOrderId());
            }
            // 服务器平台id
            String orderPlatformIdStr = json.optString("order_platform_id");
            // Defaults to 1 when the value is absent or unparsable, e.g. "2" gives 2 and "x" gives
            // 1.
            int orderPlatformId = 1;
            if (!TextUtils.isEmpty(orderPlatformIdStr)) {
                try {
                    orderPlatformId = Integer.parseInt(orderPlatformIdStr);
                } catch (Exception e) {
                    orderPlatformId = 1;
                }
            }
            // Coupon use is switched on only for platform 1 with non-empty getMode and getOrderId;
            // getFeatureFlags supplies the coupon rule.
            if (orderPlatformId == 1 && !TextUtils.isEmpty(intentParams.getMode()) && !TextUtils.isEmpty(intentParams.getOrderId())) {
                // 适用于订单兑换
                params.setUseCoupon(true);
                params.setCouponAppId(intentParams.getMode()); // 商城appId，不为空就行
                params.setCouponRule(intentParams.getFeatureFlags());
                params.setCouponExtend("");
                params.setCouponExtend2("");
            }
            PayParams.startPay(activity, params, targetClass);
            return;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String MMCOnlineGetUserInfo(String jsonStr) {
        return MMCOnlineGetUserInfo(jsonStr, null);
    }

    @Override
    public String MMCOnlineGetUserInfo(String jsonStr, String sessionId) {
        // queryOnlineUserInfo catches every exception and falls back to an empty object, so a JSON
        // object is always returned.
        JSONObject result = queryOnlineUserInfo(jsonStr);
        String userInfoJson = result.toString();
        callJsWithString(webView, sessionId, 1, userInfoJson, intentParams.getSessionId());
        return result.toString();
    }

    @Override
    public void MMCOnlineUserInfo(String valueData) {
        MMCOnlineUserInfo(valueData, null);
    }

    @Override
    public void MMCOnlineUserInfo(String valueData, String sessionId) {
        // Stores page-supplied order JSON locally; queryOnlineUserInfo reads it back through the
        // same OnlineDbManager singleton.
        OnlineDbManager.getInstance(activity.getApplicationContext()).importFromJson(valueData);
    }

    @Override
    public String getAppInfo() {
        return getAppInfo(null);
    }

    @Override
    public String getAppInfo(String s) {
        JSONObject jsonObject = buildAppInfo();
        callJsWithString(webView, s, 1, jsonObject.toString(), intentParams.getSessionId());
        return jsonObject.toString();
    }

    @Override
    public String getDeviceInfo() {
        return getDeviceInfo(null);
    }

    @Override
    public String getDeviceInfo(String s) {
        JSONObject jsonObject = buildDeviceInfo();
        callJsWithString(webView, s, 1, jsonObject.toString(), intentParams.getSessionId());
        return jsonObject.toString();
    }

    @Override
    public String getUserInfo() {
        return getUserInfo(null);
    }

    @Override
    public String getUserInfo(String s) {
        JSONObject jsonObject = buildUserInfo();
        callJsWithString(webView, s, 1, jsonObject.toString(), intentParams.getSessionId());
        return jsonObject.toString();
    }

    @Override
    public String getLastUserInfoFromApp() {
        return getLastUserInfoFromApp(null);
    }

    @Override
    public String getLastUserInfoFromApp(String s) {
        JSONObject jsonObject = buildLastUserInfo();
        callJsWithString(webView, s, 1, jsonObject.toString(), intentParams.getSessionId());
        return jsonObject.toString();
    }

    @Override
    public void MMCLocalNotification(String jsonStr) {
        MMCLocalNotification(jsonStr, null);
    }

    @Override
    public void MMCLocalNotification(String jsonStr, String sessionId) {

    }

    @Override
    public void MMCShare(String jsonStr) {
        MMCShare(jsonStr, null);
    }

    @Override
    public void MMCShare(String jsonStr, String sessionId) {

    }

    @Override
    public void MMCComment() {
        MMCComment(null);
    }

    @Override
    public void MMCComment(String sessionId) {

    }

    @Override
    public void MMCDailySign(String jsonStr) {
        MMCDailySign(jsonStr, null);
    }

    @Override
    public void MMCDailySign(String jsonStr, String sessionId) {

    }

    @Override
    public void MMCDownLoadApp(String downurl) {
        // Downloads to app.apk in the parent of the external cache directory; a successful
        // download is installed from that same path.
        MMCHttp.<File>get(downurl).execute(new FileCallback(activity.getExternalCacheDir().getParent(), "app.apk") {
            @Override
            public void downloadProgress(Progress progress) {
                float per = progress.fraction;
                // A fraction of 0.425 shows "42%" and a bar at 42 of 100, because the int cast
                // truncates. Every callback uses ID 10086, so each update replaces one
                // notification and the cancel calls remove it.
                MMCNotificationUtils.showNotification(activity.getApplicationContext(),
                        "正在下载", (int) (progress.fraction * 100) + "%", 10086, "lingji", (int) (progress.fraction * 100), 100);
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                Toast.makeText(activity, "开始下载", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Response<File> response) {
                MMCNotificationUtils.cancelNotification(activity.getApplicationContext(), 10086);
                // Rebuilds the download target path rather than taking the file from the response.
                File file = new File(activity.getApplicationContext().getExternalCacheDir().getParent(), "app.apk");
                InstallAppUtil.installApk(activity.getApplicationContext(), file);
            }

            @Override
            public void onError(Response<File> response) {
                MMCNotificationUtils.cancelNotification(activity.getApplicationContext(), 10086);
            }
        });
    }

    // pluginid: 插件id; appname: 应用名; appversion: 应用版本号
    public JSONObject buildAppInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pluginid", intentParams.getImageUrl() + "@" + activity.getPackageName());
            jsonObject.put("appname", PackageUtil.getAppName(activity));
            jsonObject.put("appversion", PackageUtil.getVersionName(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    // 设备信息：插件id、设备id、机型、语言、地区、系统版本号、平台（2为android）
    public JSONObject buildDeviceInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pluginid", intentParams.getImageUrl() + "@" + activity.getPackageName());
            // udid and deviceid carry the same value from Util.getUniqueId.
            jsonObject.put("udid", Util.getUniqueId(activity));
            jsonObject.put("deviceid", Util.getUniqueId(activity));
            jsonObject.put("module", Build.MODEL);
            jsonObject.put("language", DeviceUtil.getLanguage(activity));
            jsonObject.put("area", DeviceUtil.getArea(activity));
            jsonObject.put("systemversion", Build.VERSION.RELEASE);
            jsonObject.put("platform", "2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public JSONObject buildUserInfo() {
//			name: 用户姓名
//			birthday: 用户生日（秒）
//			sex: 用户性别
        JSONObject jsonObject = new JSONObject();
        try {
            // A null value becomes an empty string so the key is always present.
            jsonObject.put("name", intentParams.getNotifyUrl() == null ? "" : intentParams.getNotifyUrl());
            // Divides by 1000 to get seconds, e.g. 946684800000 becomes 946684800; an unset 0
            // stays the number 0.
            jsonObject.put("birthday", intentParams.getTimestamp() == 0 ? 0 : intentParams.getTimestamp() / 1000);
            jsonObject.put("sex", intentParams.getRequestCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public JSONObject buildCommonParams() {   //获取参数
        JSONObject appInfoJsonObject = new JSONObject();
        try {
            appInfoJsonObject.put("appversion", PackageUtil.getVersionName(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appInfoJsonObject;
    }

    public JSONObject buildLastUserInfo() {
//		name: 用户姓名
//		birthday: 用户生日（yyyy-MM-dd-HH-mm-ss）
//		sex: 用户性别
        JSONObject jsonObject = new JSONObject();
        // Built on each call, so no formatter is shared between threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        try {
            jsonObject.put("name", intentParams.getNotifyUrl() == null ? "" : intentParams.getNotifyUrl());
            // Formats in the device's default time zone, e.g. "2000-01-01-08-30-00". Unlike
            // buildUserInfo, an unset timestamp gives the string "0".
            jsonObject.put("birthday", intentParams.getTimestamp() == 0 ? "0" : dateFormat.format(new Date(intentParams.getTimestamp())));
            jsonObject.put("sex", intentParams.getRequestCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public JSONObject queryOnlineUserInfo(String jsonStr) {
        JSONObject params = null;
        try {
            params = new JSONObject(jsonStr);
            // The opt getters default missing keys to 0 or "", so only unparsable JSON or a
            // failing query reaches the catch.
            int userType = params.optInt("userType");
            String productName = params.optString("calravioName");
            String calravioType = params.optString("calravioType");
            return OnlineDbManager.getInstance(activity.getApplicationContext()).queryOrdersAsJson(userType, productName, calravioType);
        } catch (Exception e) {
            showAlert("调用MMCOnlineGetUserInfo方法", "参数有错误:" + jsonStr);
            return new JSONObject();
        }
    }

    @Override
    public void postMessage(String resultParam) {
        try {
            // Expected shape is {"methodName":…, "params":…, "callBackID":…}. Only methodName is
            // required, and a missing one throws into the catch, which drops the message.
            JSONObject jsonObject = new JSONObject(resultParam);
            String func = jsonObject.getString("methodName");
            String params = jsonObject.optString("params"); //json数据
            String sessionId = jsonObject.optString("callBackID");//回调id
            // The text "{}" counts as no parameters, so {"methodName":"getAppInfo","params":"{}"}
            // calls getAppInfo().
            boolean hasParams = !TextUtils.isEmpty(params) && !"{}".equals(params);
            boolean hasSessionId = !TextUtils.isEmpty(sessionId);

            // Params plus callback ID select (String, String). One of them alone selects (String),
            // so that single argument is either the params or the callback ID. Neither selects ().
            // E.g. {"methodName":"MMCCloseWindow","callBackID":"cb1"} invokes
            // MMCCloseWindow("cb1").
            Class<?>[] types = hasParams ? (hasSessionId ? new Class<?>[]{String.class, String.class} : new Class<?>[]{String.class}) : (hasSessionId ? new Class<?>[]{String.class} : new Class<?>[0]);
            // Using getClass() finds public methods of the runtime subclass too. An unknown name
            // or signature leaves method null, and the message is dropped.
            Method method = findMethod(getClass(), func, types);
            if (method != null) {
                method.setAccessible(true);
                if (hasParams) {
                    if (hasSessionId) {
                        method.invoke(this, params, sessionId);
                    } else {
                        method.invoke(this, params);
                    }
                } else {
                    if (hasSessionId) {
                        method.invoke(this, sessionId);
                    } else {
                        // A null argument array invokes the zero-parameter method.
                        method.invoke(this, (Object[]) null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up public methods only. On NoSuchMethodException it retries on each superclass in turn
     * and returns null once none is left.
     */
    public Method findMethod(Class<?> targetClass, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        try {
            method = targetClass.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            if (targetClass.getSuperclass() != null) {
                method = findMethod(targetClass.getSuperclass(), methodName, parameterTypes);
            }
        }
        return method;
    }

    @Override
    public void QimingAskForWechat(String jsonStr) {
        QimingAskForWechat(jsonStr, null);
    }

    @Override
    public void QimingAskForWechat(String jsonStr, String sessionId) {

    }

    @Override
    public void QimingShowPaidTipsDialog(String jsonStr) {
        QimingShowPaidTipsDialog(jsonStr, null);
    }

    @Override
    public void QimingShowPaidTipsDialog(String jsonStr, String sessionId) {

    }

    @Override
    public void QimingDashiMsg(String jsonStr) {
        QimingDashiMsg(jsonStr, null);
    }

    @Override
    public void QimingDashiMsg(String jsonStr, String sessionId) {
    }

    @Override
    public void showAd() {
        // Release builds return at once and show no ad.
        if (!L.DEBUG) {
            return;
        }
        Toast.makeText(activity, "弹出广告,覆写盖方法然后处理回调", Toast.LENGTH_SHORT).show();
        // Posting runs loadUrl on the WebView's thread, because JavaScript interface calls arrive
        // on a background thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:showAdCallback()");
            }
        });
    }
}
