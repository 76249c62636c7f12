/*
 * Sends payment analytics events through the LogPickController singleton: plain key/value logs,
 * page tracking, order-placed and pay-result events that carry coupon data, and a coupon-used
 * event. Each method swallows any Exception, so a tracking failure does not propagate into the
 * payment flow. All methods except trackCouponEmploy first check isCollectDisabled.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talvavan.pay.model.CouponModel;
import com.velviria.lamandys.liba_datapick.LogPickController;

import oms.mmc.pay.util.MMCPayUtil;
import oms.mmc.tools.Umeng;

public class DataCollectHelper {

    public static void trackPayLog(String key, String value) {
        if (!isCollectDisabled()) {
            try {
                // Sent as a click event under the payment module, with the single key/value pair
                // as its only property.
                LogPickController.getInstance().newEventClickBuilder()
                        .module("支付模块")
                        .addProperty(key, value)
                        .build().send();
            } catch (Exception ignored) {
            }
        }
    }

    public static void trackPayActivity(Activity activity) {
        if (!isCollectDisabled()) {
            try {
                LogPickController.getInstance().trackActivityPage(activity);
            } catch (Exception ignored) {
            }
        }
    }

    public static void onPayPageStart() {
        if (!isCollectDisabled()) {
            try {
                LogPickController.getInstance().newEventScanBuilder("支付页");
            } catch (Exception ignored) {
            }
        }
    }

    public static void onPayPageEnd() {
        if (!isCollectDisabled()) {
            try {
                LogPickController.getInstance().startEventTimer("支付页");
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 支付下单的时候
     * @param oId 订单ID
     * @param subject 订单名称
     * @param price 订单价格
     */
    public static void trackPayCoupon(String oId, String subject, String price, String moduleName, CouponModel couponModel, String couponAmount) {
        if (!isCollectDisabled()) {
            try {
                // With a coupon, its id is the module code of the first module scope. An empty
                // scope list throws inside the try, and the whole event is dropped. An empty
                // couponAmount is sent as an empty string.
                LogPickController.getInstance().newEventOrderBuilder()
                        .orderId(oId)
                        .goodsName(subject)
                        .orderPrice(price)
                        .startWay(MMCPayUtil.channelSuffix)
                        .addProperty("$module", moduleName)
                        .addProperty("$coupon_amount", TextUtils.isEmpty(couponAmount) ? "" : couponAmount)
                        .addProperty("$coupon_id", couponModel != null ? couponModel.getModuleScopes().get(0).getModuleCode() : "")
                        .build().send();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 处理支付返回结果
     * @param oId 订单ID
     * @param subject 订单名称
     * @param price 订单价格
     * @param channelId 支付渠道id
     * @param payResult 是否支付成功
     */
    public static void trackPayResult(String oId, String subject, String price, String channelId, boolean payResult, String moduleName, CouponModel couponModel, String couponAmount) {
        if (!isCollectDisabled()) {
            try {
                // Coupon fields are filled the same way as in trackPayCoupon. startWay reads the
                // channel suffix held in MMCPayUtil.
                LogPickController.getInstance().newEventPayBuilder()
                        .orderId(oId)
                        .goodsName(subject)
                        .payPrice(price)
                        .payWay(channelId)
                        .startWay(MMCPayUtil.channelSuffix)
                        .payResult(payResult)
                        .addProperty("$module", moduleName)
                        .addProperty("$coupon_amount", TextUtils.isEmpty(couponAmount) ? "" : couponAmount)
                        .addProperty("$coupon_id", couponModel != null ? couponModel.getModuleScopes().get(0).getModuleCode() : "")
                        .build().send();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 优惠券使用事件
     */
    public static void trackCouponEmploy(Context context, CouponModel couponModel, String couponAmount) {
        try {
            // A null coupon or a null type throws here, and the event is skipped without a trace.
            // Any type other than discount is labelled as a full-reduction coupon.
            LogPickController.getInstance().newEventCustomBuilder("CouponEmploy")
                    .addProperty("coupon_id", couponModel.getModuleScopes().get(0).getModuleCode())
                    .addProperty("coupon_name", couponModel.getName())
                    .addProperty("coupon_type", couponModel.getType().equals("discount") ? "折扣券" : "满减券")
                    .addProperty("coupon_amount", couponAmount)
                    .addProperty("coupon_channel", Umeng.getUmengChannel(context))
                    .addProperty("coupon_source", "新手优惠券")
                    .build()
                    .send();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns false, so every guarded call goes ahead.
     */
    private static boolean isCollectDisabled() {
        return false;
    }
}
