/*
 * Drives one UnionPay payment and turns its outcome into OnPayLinstener calls. pay remembers the
 * order id and launches the payment screen. The result intent later goes to handleResult, which
 * reads the pay_result extra and reports for that remembered id, so handleResult relies on pay
 * having run on the same instance.
 */
package oms.mmc.pay.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.Objects;

import oms.mmc.pay.OnPayLinstener;

/**
 * 银联支付
 */
public class Unionpay {
    /** 支付监听 */
    private OnPayLinstener listener;
    /** 订单id */
    private String orderId;

    public Unionpay(Activity activity, OnPayLinstener listener) {
        this.listener = listener;
    }


    /**
     * 发起银联支付
     * @param activity
     * @param tn
     * @param serverMode
     * @param orderId 订单id
     */
    public void pay(Activity activity, String tn, String serverMode, String orderId) {
        // The id is kept in a field because the result arrives later in handleResult, which
        // reports against it.
        this.orderId = orderId;
        try {
            UPPayAssistEx.startPayByJAR(activity, PayActivity.class,
                    null, null,
                    tn, serverMode);
        } catch (Exception e) {
            e.printStackTrace();
            // A launch failure is reported at once, with no error text.
            onFail(this.orderId, null);
        }
    }

    /**
     * 处理返回结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        Objects.toString(data);
        // Only the pay_result extra decides the outcome; requestCode and resultCode are not
        // consulted. A null intent, or one with no extras, gives null here.
        String str = data != null && data.getExtras() != null ? data.getExtras().getString("pay_result") : null;
        // This also covers a result that arrives before any order id was stored, for example when
        // pay was never called.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(str)) {
            onFail(orderId, null);
            return;
        }
        if (str.equalsIgnoreCase("success")) {
            onSuccess(orderId);
            return;
        }
        if (str.equalsIgnoreCase("fail")) {
            // 支付失败！
            onFail(orderId, null);
            return;
        }
        if (str.equalsIgnoreCase("cancel")) {
            // 取消支付
            onCancel(orderId);
            return;
        }
        // Any other string counts as a failure, after the same case-insensitive checks above.
        onFail(orderId, null);
    }

    /**
     * 订单取消
     * @param orderId 订单id
     */
    protected void onCancel(String orderId) {
        if (listener != null) {
            // A cancel reaches the listener through onPayFailed, not through onPayError.
            listener.onPayFailed(orderId);
        }
    }

    /**
     * 订单失败
     * @param orderId 订单id
     * @param error 错误信息
     */
    protected void onFail(String orderId, String error) {
        if (listener != null) {
            listener.onPayError(orderId, error);
        }
    }

    /**
     * 订单成功
     * @param orderId 订单id
     */
    protected void onSuccess(String orderId) {
        if (listener != null) {
            listener.onOrderCreated(orderId);
        }
    }

}
