/*
 * Static request builders for the lamp service. Each method assembles an OkGo request through
 * MMCHttp, adds its parameters and calls execute, which hands the response to the caller's
 * callback; the methods themselves return nothing. Shared state is read at call time from
 * LoginMsgHandler (login state, user id, token) and MDManager (channel, uid, lamp type), so the
 * request depends on the login state at the moment of the call. Many methods send user_id as the
 * logged-in id, or as an empty string when logged out.
 */
package com.talvavan.mingdeng.util;

import android.content.Context;
import android.text.TextUtils;

import com.talvavan.mingdeng.MDManager;
import com.talvavan.mingdeng.contant.ApiUrl;
import com.talvavan.mingdeng.model.GroupLampModel;
import com.talvavan.pay.http.EncryptionUtil;
import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import java.util.List;
import java.util.Map;

import oms.mmc.util.DeviceIDUtil;
import oms.mmc.util.PackageUtil;

public class HttpManager {

    /**
     * 提交祈福灯订单
     *
     * @param order_id 订单ID
     * @param lamp_id  灯ID
     * @param list_id  列表ID
     * @param buy_time 购灯时间
     * @param is_buy   为true时type为“create”，为false时type为“update”
     */
    public static void saveLampOrder(String order_id, String lamp_id, String list_id, String buy_time, boolean is_buy, StringCallback callback) {
        // Login state is read once per call; when logged out, user_id is still sent, as an empty
        // string.
        PostRequest request = MMCHttp.post(ApiUrl.lampBaseUrl + "/api/v2/user/lamp")
                .params("order_id", order_id)
                .params("lamp_id", lamp_id)
                .params("list_id", list_id)
                .params("type", is_buy ? "create" : "update")
                .params("user_id", LoginMsgHandler.getInstance().isLogin() ? LoginMsgHandler.getInstance().getUserInfo().getUserId() : "")
                .params("buy_time", buy_time);
        request.execute(callback);
    }

    public static void uploadLampInfo(String order_id, String lamp_info, StringCallback callback) {
        // lamp_info is sent as a single string parameter, unchanged.
        PostRequest request = MMCHttp.post(ApiUrl.lampBaseUrl + "/api/v2/user/lamps")
                .params("order_id", order_id)
                .params("user_id", LoginMsgHandler.getInstance().isLogin() ? LoginMsgHandler.getInstance().getUserInfo().getUserId() : "")
                .params("lamp_info", lamp_info);
        request.execute(callback);
    }

    /**
     * 获取点灯列表
     */
    public static void getUserLampList(StringCallback callback) {
        // Uses prayBaseUrl with type=lamp rather than the lampBaseUrl used by the other methods.
        GetRequest request = MMCHttp.get(ApiUrl.prayBaseUrl)
                .params("type", "lamp")
                .params("user_id", LoginMsgHandler.getInstance().getUserInfo().getUserId());
        request.execute(callback);
    }

    /**
     * 获取公共活动信息
     */
    public static void getPublicActivity(Context context, StringCallback callback) {
        Request request = MMCHttp.get(ApiUrl.lampBaseUrl + "/api/v2/activity/public");
        request.execute(callback);
    }

    /**
     * 获取神灯套餐列表
     *
     * @param callback 回调
     */
    public static void getPackList(JsonCallback<List<GroupLampModel>> callback) {
        // channel_code is added only when MDManager has a non-empty channel, so an empty channel
        // sends no such key.
        HttpParams params = new HttpParams();
        String channelCode = MDManager.getInstance().getChannel();
        if (!TextUtils.isEmpty(channelCode)) {
            params.put("channel_code", channelCode);
        }
        // cacheTime is 7200000 ms, which is two hours; the mode is CacheMode.NO_CACHE.
        GetRequest request = MMCHttp.get(ApiUrl.lampBaseUrl + "/api/v2/packs")
                .params(params)
                .cacheMode(CacheMode.NO_CACHE)
                .cacheTime(7200000L);
        request.execute(callback);
    }

    /**
     * 获取神灯列表
     */
    public static void getLampList(StringCallback callback) {
        String channelCode = MDManager.getInstance().getChannel();
        // Held as the base Request so that params can be added conditionally. nofilter (the lamp
        // type) and user_id are sent together only for a logged-in user, and channel_code only
        // when it is non-empty.
        Request request = MMCHttp.get(ApiUrl.lampBaseUrl + "/api/v2/lamp/list");
        if (LoginMsgHandler.getInstance().isLogin()) {
            request.params("nofilter", MDManager.getInstance().getLampType());
            request.params("user_id", LoginMsgHandler.getInstance().getUserId());
        }
        if (!TextUtils.isEmpty(channelCode)) {
            request.params("channel_code", channelCode);
        }

        // The cast relies on MMCHttp.get having produced a GetRequest, as the other GET methods
        // here assign it directly.
        GetRequest getRequest = (GetRequest) request
                .cacheMode(CacheMode.NO_CACHE)
                .cacheTime(7200000L);
        getRequest.execute(callback);
    }

    /**
     * 获取用户列表
     */
    public static void getUserList(Context context, StringCallback callback) {
        // device_id is always sent, while user_id is empty when logged out.
        GetRequest request = MMCHttp.get(ApiUrl.lampBaseUrl + "/api/list/user")
                .params("app_version", PackageUtil.getVersionName(context))
                .params("app_id", MDManager.getInstance().getUid())
                .params("user_id", LoginMsgHandler.getInstance().isLogin() ? LoginMsgHandler.getInstance().getUserInfo().getUserId() : "")
                .params("device_id", DeviceIDUtil.getDeviceId(context));
        request.execute(callback);
    }


    /**
     * 领取优惠券
     *
     * @param task_id  任务ID
     */
    public static void claimCoupon(String task_id, StringCallback callback) {

        // Uses an absolute endpoint instead of ApiUrl. It authenticates with the login token in
        // the X-ACCESS-TOKEN header, and mmc_appid carries MDManager's uid.
        PostRequest request = MMCHttp.post("https://appapi.lamp-service.example/v3/activity/coupon")
                .params("task_id", task_id)
                .headers("X-ACCESS-TOKEN", LoginMsgHandler.getInstance().getToken())
                .params("mmc_appid", MDManager.getInstance().getUid());

        request.execute(callback);
    }

    public static <T> void getPackDetail(String pack_id, JsonCallback<T> callback) {
        // The generic T lets the caller choose the parsed body type. channel_code is added
        // unconditionally here, unlike in the list methods.
        Request request = MMCHttp.get(ApiUrl.lampBaseUrl + "/api/v2/pack/detail");
        request.params("pack_id", pack_id);
        request.params("channel_code", MDManager.getInstance().getChannel());
        request.execute(callback);
    }

    public static <T> void getLampDetail(String lamp_id, String pack_id, JsonCallback<T> callback) {
        Request request = MMCHttp.get(ApiUrl.lampBaseUrl + "/api/v2/lamp/detail");
        request.params("lamp_id", lamp_id);
        request.params("channel_code", MDManager.getInstance().getChannel());
        // The pack id goes out under the name list_id and only when non-empty; user_id is added
        // only for a logged-in user.
        if (!TextUtils.isEmpty(pack_id)) {
            request.params("list_id", pack_id);
        }
        if (LoginMsgHandler.getInstance().isLogin()) {
            request.params("user_id", LoginMsgHandler.getInstance().getUserInfo().getUserId());
        }
        request.execute(callback);
    }

    public static void getFirstVipOrder(StringCallback callback) {
        // A POST without body parameters; only the token header identifies the user.
        PostRequest getRequest = MMCHttp.post("https://appapi.lamp-service.example/v3/vip/order/first")
                .headers("X-ACCESS-TOKEN", LoginMsgHandler.getInstance().getToken());
        getRequest.execute(callback);
    }

    public static void syncUserId(Context context, StringCallback callback) {
        PostRequest request = MMCHttp.post(ApiUrl.lampBaseUrl + "/lamp/house/syncuserid")
                .params("user_id", LoginMsgHandler.getInstance().isLogin() ? LoginMsgHandler.getInstance().getUserInfo().getUserId() : "")
                .params("device_id", DeviceIDUtil.getDeviceId(context));
        request.execute(callback);
    }

    public static void updateLamp(Context context, String list_id, Map<String, String> params, StringCallback callback) {
        Request request = MMCHttp.post(ApiUrl.lampBaseUrl + "/api/update");
        // The fixed fields are added as plain params. The caller's map is copied into a separate
        // HttpParams and passed through EncryptionUtil.encryptParams before it is added. is_public
        // is always 0.
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        request.params("app_version", PackageUtil.getVersionName(context));
        request.params("app_id", MDManager.getInstance().getUid());
        request.params("user_id", LoginMsgHandler.getInstance().isLogin() ? LoginMsgHandler.getInstance().getUserInfo().getUserId() : "");
        request.params("device_id", DeviceIDUtil.getDeviceId(context));
        request.params("is_public", "0");
        request.params("list_id", list_id);
        request.params(EncryptionUtil.encryptParams(httpParams, true));
        request.execute(callback);
    }
}
