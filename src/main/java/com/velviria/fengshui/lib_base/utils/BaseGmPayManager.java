/*
 * Turns order results from MMCPayController into calls on the listener held by
 * BasePayVersionManager. Of the six callbacks, only the three WithExtra variants act. Success
 * calls notifySuccess, failure calls notifyCancel, and pending picks a handler by the listener's
 * type. The plain variants receive the same events without the extra and leave them unhandled.
 */
package com.velviria.fengshui.lib_base.utils;

import com.velviria.fengshui.lib_base.gm.GmVersionPayListener;

import oms.mmc.pay.MMCPayController;
import oms.mmc.versionhelper.BasePayVersionManager;
import oms.mmc.versionhelper.VersionPayListener;

public abstract class BaseGmPayManager extends BasePayVersionManager implements MMCPayController.OnOrderResult2 {
    @Override
    public void onOrderSuccessWithExtra(String orderId, String orderSn, final String callbackExtra, MMCPayController.ServiceContent content) {
        // The callback extra and service content are not used; notifySuccess comes from the parent
        // class.
        notifySuccess();
    }

    @Override
    public void onOrderFailed(String orderId, String orderSn, MMCPayController.ServiceContent content) {

    }

    @Override
    public void onOrderFailedWithExtra(String orderId, String orderSn, String callbackExtra, MMCPayController.ServiceContent content) {
        // 取消
        notifyCancel();
    }

    @Override
    public void onOrderSuccess(String s, String s1, MMCPayController.ServiceContent serviceContent) {

    }

    @Override
    public void onOrderPending(String s, String s1, MMCPayController.ServiceContent serviceContent) {

    }

    /**
     * Only this path passes the callback extra on. A GmVersionPayListener gets both the order id
     * and the extra through onPayResult, so it can decide what the pending state means. Any other
     * listener is told it failed, with the extra as the message.
     */
    @Override
    public void onOrderPendingWithExtra(String orderId, String orderSn, String callbackExtra, MMCPayController.ServiceContent content) {
        // 有问题，支付失败
        VersionPayListener listener = this.listener;
        // The field is read once into a local, so the null check, the type test and the call all
        // use the same listener.
        if (listener != null) {
            if (listener instanceof GmVersionPayListener) {
                ((GmVersionPayListener) listener).onPayResult(orderId, callbackExtra);
            } else {
                listener.onFailed(callbackExtra);
            }
        }
    }
}
