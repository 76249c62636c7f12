/*
 * Sends a GET query for days suited to a chosen event and relays the outcome to an MHttpListener.
 * requestChoice checks connectivity first, then builds the query parameters, converting
 * millisecond times to seconds. On success or a cached success the raw response body goes to the
 * listener's onSuccess. Errors reach it as onError(null), and the library's finish callback is
 * relayed as onFinish, just as in the offline case.
 */
package com.velviria.huangli.util;

import android.content.Context;

import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.velviria.huangli.impl.MHttpListener;

/**
 * 吉时宜忌查询，请求工具类
 */
public class LuopanRequest extends UrlParams {

    private static String getLanguage(Context context) {
        return LanguageUtils.getLanguageTag(context);
    }

    /**
     * 根据事件查询宜忌
     */
    public static void requestChoice(Context context, String event, int choice_id, long start, long end, long male, long female, int type, final MHttpListener listener) {
        // Reports an error and finish to the listener when no network is available; execution
        // then stops and no request is sent.
        if (!NetWorkUtils.isNetworkAvailable(context)) {//  网络请求判断
            listener.onError(null);
            listener.onFinish();
            return;
        }
        HttpParams params = new HttpParams();
        params.put("choice", event, new boolean[0]);
        params.put("choice_id", choice_id, new boolean[0]);
        // Times arrive in milliseconds and are sent as whole seconds. Integer division drops the
        // remainder, so 1700000000999 becomes 1700000000.
        params.put("start", start / 1000, new boolean[0]);
        params.put("end", end / 1000, new boolean[0]);
        params.put("page", type, new boolean[0]);
        params.put("lang", getLanguage(context), new boolean[0]);
        // Zero marks an absent birth time, so male and female are left out of the query rather
        // than sent as 0.
        if (0 != male) {
            params.put("male", male / 1000, new boolean[0]);
        }
        if (0 != female) {
            params.put("female", female / 1000, new boolean[0]);
        }
        GetRequest getRequest = MMCHttp.get("https://calendar.example/api/v3/choice.json");
        getRequest.params(params);
        getRequest.execute(new StringCallback() {

            @Override
            public void onFinish() {
                super.onFinish();
                listener.onFinish();//请求结束
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Whatever the response holds, the listener only sees null as its error argument.
                listener.onError(null);
            }

            @Override
            public void onSuccess(Response<String> response) {//请求成功的方法回调 response为请求返回值
                // The body is passed on as an unparsed string; any parsing is left to the
                // listener.
                listener.onSuccess(response.body());
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                // onCacheSuccess() hands its response to the same path as onSuccess(), so the listener's onSuccess also
                // fires from here.
                onSuccess(response);
            }
        });

    }
}
