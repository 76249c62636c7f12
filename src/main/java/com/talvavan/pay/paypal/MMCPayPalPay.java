package com.talvavan.pay.paypal;

import android.app.Activity;

import com.talvavan.pay.PayWaitDialog;
import com.talvavan.pay.model.PayParams;

import oms.mmc.tools.Umeng;

/**
 * Holds the state of one PayPal order request. The static accessors let the order callbacks read
 * and update it.
 */
public class MMCPayPalPay {

    private PayPalCreateOrderCallBack callBack;
    private Activity activity;
    private PayParams payParams;
    private PayWaitDialog waitDialog;
    private String orderId;
    private String sku;


    /**
     * 支付类型
     */
    private final String payType = "paypalPay";
    private final String eventName = "mmc_paypal_pay_info";

    static Activity getActivity(MMCPayPalPay pay) {
        return pay.activity;
    }

    static PayPalCreateOrderCallBack getCallBack(MMCPayPalPay pay) {
        return pay.callBack;
    }

    static PayWaitDialog getWaitDialog(MMCPayPalPay pay) {
        return pay.waitDialog;
    }

    static PayParams getPayParams(MMCPayPalPay pay) {
        return pay.payParams;
    }

    static void setOrderId(MMCPayPalPay pay, String orderId) {
        pay.orderId = orderId;
    }

    static void setSku(MMCPayPalPay pay, String sku) {
        pay.sku = sku;
    }

    static void dispatchFailure(MMCPayPalPay pay, String message) {
        pay.notifyFailure(message);
    }

    /**
     * callBack must be set before any failure is reported. The message is also sent to Umeng as
     * the label of eventName, then the wait dialog is closed if showing.
     */
    private void notifyFailure(String message) {
        callBack.onFailure(message);
        Umeng.trackEventWithLabel(activity, eventName, message);
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }


    private MMCPayPalPay() {
    }

    /**
     * Holder idiom: the instance is built on first use of this class, and JVM class initialization
     * makes that thread-safe.
     */
    private static class SingletonInstance {
        private static final MMCPayPalPay instance = new MMCPayPalPay();
    }
}
