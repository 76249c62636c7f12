/*
 * Wraps the mobile MM purchase SDK. pay forwards an order to the held Purchase for a quantity of
 * one, with a MyMMpayListener that keeps the order info and the caller's listener. Any exception
 * thrown while ordering becomes a logged error and an onFailed call.
 */
package oms.mmc.pay.mmpay;

import android.content.Context;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import oms.mmc.util.L;

public class MMpay {

    private OnMMpayListener listener;
    private Purchase purchase;

    /**
     * MMPay支付的简单封装
     * @param ct 用于启动MM支付的Context
     * @param orderInfo orderInfo
     * @param payCode payCode
     * @param listener onMMpayListener
     */
    public void pay(final Context ct, String orderInfo, String payCode, OnMMpayListener listener) {
        try {
            purchase.order(ct, payCode, 1, orderInfo, false, new MyMMpayListener(orderInfo, listener));
        } catch (Exception e) {
            // Errors from starting the order are not rethrown; the caller learns of them only
            // through onFailed, which receives orderInfo as the order id and a null error.
            L.error(e.getMessage(), e);
            listener.onFailed(orderInfo, null);
        }
    }

    private class MyMMpayListener implements OnPurchaseListener {

        private OnMMpayListener listener;
        private String orderId;

        public MyMMpayListener(String orderId, OnMMpayListener listener) {
            this.orderId = orderId;
            this.listener = listener;
        }
    }

    /**
     * Implements each callback as a no-op, so callers can override only the ones they need.
     */
    public static class SimpleMMpayListener implements OnMMpayListener {
        @Override
        public void onSuccess(String orderId) {

        }

        @Override
        public void onFailed(String orderId, String error) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onPending(String orderId) {

        }
    }
}
