/*
 * Reports analytics events through Umeng.trackEventWithLabel, with one static helper per event.
 * The payment method chosen goes under the event id "mmc_payway", order request and restore
 * outcomes go under "mmc_order", and Google Play order-sending stages go under their own event id
 * with a label from the caller. Each helper forwards the given Context unchanged and returns
 * nothing.
 */
package oms.mmc.pay;

import android.content.Context;

import oms.mmc.tools.Umeng;

/**
 * Umeng 统计数据keys
 */
public class UmengKey {
    public static void reportWechatPay(Context c) {
        Umeng.trackEventWithLabel(c, "mmc_payway", "微信");
    }

    public static void reportAlipay(Context c) {
        Umeng.trackEventWithLabel(c, "mmc_payway", "支付宝");
    }

    public static void reportUnionPay(Context c) {
        Umeng.trackEventWithLabel(c, "mmc_payway", "银联");
    }

    public static void reportGooglePlay(Context c){
        Umeng.trackEventWithLabel(c, "mmc_payway", "Google Play");
    }

    public static void reportRequestOrderSuccess(Context c) {
        Umeng.trackEventWithLabel(c, "mmc_order", "请求订单成功");
    }

    public static void reportRequestOrderFailed(Context c) {
        Umeng.trackEventWithLabel(c, "mmc_order", "请求订单失败");
    }

    public static void reportRequestOrderClick(Context c) {
        Umeng.trackEventWithLabel(c, "mmc_order", "点击请求订单");
    }

    public static void reportRestoreOrderSuccess(Context c) {
        Umeng.trackEventWithLabel(c, "mmc_order", "恢复订单成功");
    }

    public static void reportRestoreOrderFailed(Context c) {
        Umeng.trackEventWithLabel(c, "mmc_order", "恢复订单失败");
    }

    public static void reportRestoreOrderClick(Context c) {
        Umeng.trackEventWithLabel(c, "mmc_order", "点击恢复订单");
    }

    /**
     * gmpay发送订单的阶段
     * @param what 阶段
     */
    public static void reportGmPaySendOrderFlow(Context c, String what) {
        Umeng.trackEventWithLabel(c, "mmc_gm_pay_send_order_flow", what);
    }
}
