/*
 * Static helpers around the pay library. They take the user id from the login handler, cache the
 * price response in SPUtils, start the deprecated Google payment and pass activity results on to
 * PayHelper.
 */
package com.velviria.fengshui.lib_base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talvavan.pay.TalvavanPayListener;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.gm.GmPayCallback;
import com.talvavan.pay.http.PayRequest;
import com.talvavan.pay.model.PayParams;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import oms.mmc.util.SPUtils;

public class FslpBaseGmPayManager {

    /**
     * This can be empty when no one is logged in, and callers check for that before using it.
     */
    public static String getLoginUserId() {
        return LoginMsgHandler.getInstance().getUserId();
    }

    /**
     * 获取支付界面class
     *
     * @return
     */
    private static Class<?> getPayActivityClass() {
        return PayActivity.class;
    }


    public interface OnGetPriceCallback {
        void onSuccess();
    }


    /**
     * Passes no callback, so the only effect is the cached price.
     */
    public static void fetchPriceQuietly(Context context) {
        fetchPrice(context, null);
    }

    /**
     * The caller is notified only on success, and is never called on failure.
     */
    public static void fetchPrice(final Context context, final OnGetPriceCallback priceCallback) {
        PayRequest.getGoodsWithCache(context, "price", new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                //缓存价格
                String responseStr = response.body();
                // The raw response body is stored unparsed under this key, replacing any earlier
                // value.
                SPUtils.put(context, "lingji_price_key_sp", responseStr);
                if (priceCallback != null) {
                    priceCallback.onSuccess();
                }
            }
        }, true);
    }

    /**
     * 不推荐的google pay 调用
     *
     * @param activity
     * @param param
     */
    @Deprecated
    public static void startGooglePayment(Activity activity, PayParams param) {
        //支付时更新信息
        String loginUserId = getLoginUserId();
        // The user id on the params is replaced only when someone is logged in; otherwise the id
        // already set on the params is kept.
        if (!TextUtils.isEmpty(loginUserId)) {
            param.setUserId(loginUserId);
        }
        param.toString();
        // The payment screen is always PayActivity, the class that getPayActivityClass returns.
        PayParams.startGooglePay(activity, param, getPayActivityClass());
    }

    /**
     * 处理google play 支付结果
     *
     * @param resultCode googlepay 回调
     * @param data       googlepay 回调
     */
    public static void handleGmPayResult(final int resultCode, final Intent data,
                                         final GmPayCallback listener) {
        // Only forwards the arguments; how the Google Play result is read lives in PayHelper.
        PayHelper.dispatchGmPayResult(resultCode, data, listener);
    }

    @Deprecated
    public static void handleLegacyPayResult(int requestCode, int resultCode, Intent data,
                                             TalvavanPayListener talvavanPayListener) {
        // The request code is forwarded as well, so PayHelper receives the full onActivityResult
        // arguments.
        PayHelper.onActivityResult(requestCode, resultCode, data, talvavanPayListener);
    }
}
