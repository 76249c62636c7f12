/*
 * Holds the state of one PayPal order request (activity, params, callback, wait dialog, order id
 * and sku) in a lazily created singleton. Two nested OnDataCallBack handlers update that state
 * when order data arrives. Each handler returns early once the activity is invalid, reports a null
 * or incomplete result through notifyFailure, and otherwise stores the order id.
 * RequestPayPalOrderCallback also pulls out the pay URL for the "paypal_app" method and hands it
 * to the caller's callback. The handlers reach the private fields through the static accessors, so
 * each handler needs its outer field set before onData runs.
 */
package com.talvavan.pay.paypal;

import android.app.Activity;
import android.text.TextUtils;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayWaitDialog;
import com.talvavan.pay.R;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;

import oms.mmc.tools.Umeng;
import oms.mmc.util.MMCUtil;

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
    /**
     * Event id for the Umeng failure event; the failure message is sent as its label.
     */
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
     * Requires callBack to be set, since it is notified first. The message is then tracked, and
     * last a wait dialog that is still showing is closed.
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
     * Holder idiom: the instance is created when SingletonInstance is first accessed, and JVM
     * class initialization makes that creation happen exactly once.
     */
    private static class SingletonInstance {
        private static final MMCPayPalPay instance = new MMCPayPalPay();
    }

    /**
     * get order id
     */
    static class GetOrderIdCallback implements OnDataCallBack<PayOrderModel> {
        MMCPayPalPay outer;

        @Override
        public void onData(PayOrderModel orderModel) {
            if (MMCUtil.isContextInvalid(MMCPayPalPay.getActivity(outer))) {
                return;
            }
            if (orderModel != null) {
                // On success both values come from payParams rather than from orderModel, which is
                // only checked for null.
                MMCPayPalPay.setOrderId(outer, MMCPayPalPay.getPayParams(outer).getOrderId());
                MMCPayPalPay.setSku(outer, MMCPayPalPay.getPayParams(outer).getSku());
            } else {
                MMCPayPalPay.dispatchFailure(outer, MMCPayPalPay.getActivity(outer).getString(R.string.pay_gm_get_order_fail));
            }
        }
    }

    /**
     * 请求 PayPal 订单接口
     */
    static class RequestPayPalOrderCallback implements OnDataCallBack<PayOrderModel> {
        MMCPayPalPay outer;

        @Override
        public void onData(PayOrderModel model) {
            if (MMCUtil.isContextInvalid(MMCPayPalPay.getActivity(outer))) {
                return;
            }
            if (model == null) {
                MMCPayPalPay.dispatchFailure(outer, MMCPayPalPay.getActivity(outer).getString(R.string.pay_gm_request_order_fail));
                return;
            }

            MMCPayPalPay.setOrderId(outer, model.getOrderId());
            String payUrl = model.getPayUrlByPayMethod("paypal_app");
            if (TextUtils.isEmpty(payUrl)) {
                MMCPayPalPay.dispatchFailure(outer, MMCPayPalPay.getActivity(outer).getString(R.string.pay_gm_request_order_fail));
                return;
            }
            // The success notice and the wait-dialog dismissal both depend on a callback being
            // set. With no callback, the order id is still stored but nothing is notified.
            if (MMCPayPalPay.getCallBack(outer) != null) {
                // 这里直接回调成功
                MMCPayPalPay.getCallBack(outer).onSuccess(payUrl);

                if (MMCPayPalPay.getWaitDialog(outer) != null && MMCPayPalPay.getWaitDialog(outer).isShowing()) {
                    MMCPayPalPay.getWaitDialog(outer).dismiss();
                }
            }

        }
    }
}
