/*
 * Caches goods prices through SPUtils and turns a payment screen's result Intent into a pay id for
 * the caller. requestPrice saves the raw response body under a fixed key, then notifies the
 * optional callback. handlePayResult reads pay_status and pay_order_data from the returned Intent.
 */
package com.talvavan.mingdeng.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvavan.pay.http.PayRequest;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import oms.mmc.util.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:支付管理类
 */
public class MDPayManager {
    /**
     * All four arrays list ids in the same suffix order, 30, 90, 365, 1095, so one index lines up
     * across them.
     */
    public static final String[] LAMP_PRODUCT_IDS = new String[]{
            "mingdeng_30",
            "mingdeng_90",
            "mingdeng_365",
            "mingdeng_1095"
    };
    public static final String[] PACKAGE_2_PRODUCT_IDS = new String[]{
            "mingdengtaocan_2_30",
            "mingdengtaocan_2_90",
            "mingdengtaocan_2_365",
            "mingdengtaocan_2_1095"
    };
    public static final String[] PACKAGE_3_PRODUCT_IDS = new String[]{
            "mingdengtaocan_3_30",
            "mingdengtaocan_3_90",
            "mingdengtaocan_3_365",
            "mingdengtaocan_3_1095"
    };
    public static final String[] PACKAGE_5_PRODUCT_IDS = new String[]{
            "mingdengtaocan_5_30",
            "mingdengtaocan_5_90",
            "mingdengtaocan_5_365",
            "mingdengtaocan_5_1095"
    };


    /**
     * 静默加载支付价格
     */
    public static void loadPrice(Context context) {
        // Passes a null callback, so the price is only cached.
        requestPrice(context, null);
    }

    /**
     * 请求支付价格，并缓存到本地
     */
    public static void requestPrice(Context context, OnGetPriceCallback onGetPriceCallback) {
        PayRequest.getGoods(context, "price", new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Stores the body as returned, replacing any earlier value. No error handler is
                // overridden here, so on failure nothing is stored and the callback is not called.
                SPUtils.put(context, "lingji_price_key_sp", response.body());
                if (null != onGetPriceCallback) {
                    onGetPriceCallback.onSuccess();
                }
            }
        });
    }

    /**
     * 处理支付结果
     *
     * @param requestCode     请求码
     * @param resultCode      结果码
     * @param data            返回数据
     * @param payCallback     支付监听器
     */
    public static void handlePayResult(
            int requestCode, int resultCode, Intent data,
            IPayCallback payCallback) {
        // Only a result with request code 567, RESULT_OK and a non-null Intent is handled;
        // anything else returns without touching payCallback.
        if (requestCode == 567 && resultCode == Activity.RESULT_OK && data != null) {
            int status = data.getIntExtra("pay_status", 0);
            // Any status other than 2 goes to onCancel, including the default 0 when the extra is
            // missing.
            if (status == 2) {
                //支付成功之后，返回结果对象，里面有一个id
                String result = data.getStringExtra("pay_order_data");
                if (null != payCallback) {
                    try {
                        //以 LAPP 或 FREE 开头时，直接把result作为参数传过去
                        if (result.startsWith("LAPP") || result.startsWith("FREE")) {
                            payCallback.onSuccess(result);
                            return;
                        }
                        JSONObject resultJson = new JSONObject(result);
                        String pay_id = resultJson.getString("id");
                        payCallback.onSuccess(pay_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (null != payCallback) {
                    payCallback.onCancel();
                }
            }
        }

    }





    public interface IPayCallback {
        void onSuccess(String payId);

        void onCancel();
    }


    public interface OnGetPriceCallback {
        void onSuccess();
    }

}
