/*
 * Turns a purchase option number into a list of product IDs, each with JSON parameters, starts a
 * Google payment for them and relays the outcome. startPay must run first, because it stores the
 * PaymentParams that onPaySuccess and the failure and cancel logging read later. handlePayResult
 * passes the activity result to PayHelper with this object as the GmPayCallback. Success and
 * failure reach the registered FslpIPayCallback, and failure and cancel are also logged as
 * analytics events.
 */
package com.velviria.fengshui.lib_base.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.gm.GmPayCallback;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.RecordModel;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.impl.FslpIPayCallback;
import com.velviria.fengshui.lib_base.utils.EventHandler;
import com.velviria.fengshui.lib_base.utils.FslpBaseGmPayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 罗盘购买控制类
 *
 */
public class FslpNewPayController implements GmPayCallback {
    /**
     * Optional; each notification is skipped while it is null.
     */
    private FslpIPayCallback callback;
    /**
     * Set by startPay and read after the payment returns; null means no payment was started
     * through this instance.
     */
    private PaymentParams paymentParams;

    /**
     * Twenty-two product names, listed in the same order as the rows of PRODUCT_IDS_BY_GROUP.
     */
    public static final String[] PRODUCT_NAMES = {
            "fengshuiluopan_wenchang_caiwei",
            "fengshuiluopan_taohua_jiankang",
            "fengshuiluopan_hunbian_xiaoren",
            "fengshuiluopan_huohai_pocai",
            "fengshuiluopan_wenchang_caiwei_taohua_jiankang",
            "fengshuiluopan_wenchang_caiwei_hunbian_xiaoren",
            "fengshuiluopan_wenchang_caiwei_huohai_pocai",
            "fengshuiluopan_taohua_jiankang_hunbian_xiaoren",
            "fengshuiluopan_taohua_jiankang_huohai_pocai",
            "fengshuiluopan_hunbian_xiaoren_huohai_pocai",
            "fengshuiluopan_wenchang_caiwei_taohua_jiankang_hunbian_xiaoren",
            "fengshuiluopan_wenchang_caiwei_taohua_jiankang_huohai_pocai",
            "fengshuiluopan_wenchang_caiwei_hunbian_xiaoren_huohai_pocai",
            "fengshuiluopan_taohua_jiankang_hunbian_xiaoren_huohai_pocai",
            // 全部
            "fengshuiluopan_all_pay",
            // 超级罗盘
            "fengshuiluopan_super_luopan",
            // 升级版风水罗盘分析功能
            "fengshuiluopan_wang_analytics",
            // 玄空风水
            "fengshuiluopan_xuankong_fengshui",
            //风水桌布
            "fengshuiluopan_office_desk",
            //黄历择日
            "fengshuiluopan_huangli_zeri",
            //菜位罗盘
            "fengshuiluopan_caiwei_luopan",
            "fengshui_jiajv_fengshui",
    };

    /**
     * Row i holds the product IDs bought together for buy option i+1. The combined options repeat
     * the IDs of the single pairs; for example, option 5 is the union of options 1 and 2.
     */
    public static final String[][] PRODUCT_IDS_BY_GROUP = {
            // 文昌, 财位
            {"102020001", "102020002"},
            // 桃花, 健康
            {"102020003", "102020004"},
            // 婚变, 小人
            {"102020005", "102020006"},
            // 祸害，破财
            {"102020007", "102020008"},
            // 文昌，财位 桃花，健康
            {"102020001", "102020002", "102020003", "102020004"},
            // 文昌，财位 婚变，小人
            {"102020001", "102020002", "102020005", "102020006"},
            // 文昌，财位 祸害，破财
            {"102020001", "102020002", "102020007", "102020008"},
            // 桃花，健康 婚变 ，小人
            {"102020003", "102020004", "102020005", "102020006"},
            // 桃花，健康 祸害，破财
            {"102020003", "102020004", "102020007", "102020008"},
            // 婚变，小人 祸害，破财
            {"102020005", "102020006", "102020007", "102020008"},
            // 文昌，财位 桃花，健康 婚变，小人
            {"102020001", "102020002", "102020003", "102020004", "102020005", "102020006"},
            // 文昌，财位 桃花，健康 祸害，破财
            {"102020001", "102020002", "102020003", "102020004", "102020007", "102020008"},
            // 文昌，财位 婚变，小人 祸害，破财
            {"102020001", "102020002", "102020005", "102020006", "102020007", "102020008"},

            // 桃花，健康 婚变，小人， 祸害，破财
            {"102020003", "102020004", "102020005", "102020006", "102020007", "102020008"},
            // 全部
            {"102020001", "102020002", "102020003", "102020004", "102020005", "102020006", "102020007", "102020008"},
            // 超级罗盘
            {"102020025"},
            // 升级版风水分析功能
            {"102020026"},
            // 玄空风水
            {"102020029"},
            // 风水桌布
            {"102020030"},
            //黄历择日
            {"102020027"},
            //菜位罗盘
            {"102020028"},
            //家居
            {"102020031"},
    };

    /**
     * 构建购买项
     *
     * @param faceType 度数(buyItem为16时，此参数无效)
     * @param buyItem  1:文昌,财位 2:桃花,健康 3:婚变,小人 4:祸害,破财
     *                 5:文昌,财位,桃花,健康 6:文昌,财位,婚变,小人 7:文昌,财位,祸害,破财
     *                 8:桃花,健康,婚变,小人 9:桃花,健康,祸害,破财 10:婚变,小人,祸害,破财
     *                 11:文昌,财位,桃花,健康,婚变,小人 12:文昌,财位,桃花,健康,祸害,破财 13:文昌,财位,婚变,小人,祸害,破财
     *                 14:桃花,健康,婚变,小人,祸害,破财 15:文昌,财位,桃花,健康,婚变,小人,祸害,破财 16:超级罗盘 17:升级版风水罗盘
     *                 18:风水玄空 19:风水桌布 20: 黄历择日   21:菜位罗盘   22:家居风水
     */
    public LuoPanPayItem buildPayItem(int faceType, int buyItem) {
        // Converts the 1-based option to a row index. Options outside 1–22 throw
        // ArrayIndexOutOfBoundsException on the row lookup.
        buyItem -= 1;
        LuoPanPayItem item = new LuoPanPayItem();
        List<PayParams.Products> skuList = new ArrayList<>();
        for (int i = 0; i < PRODUCT_IDS_BY_GROUP[buyItem].length; i++) {
            PayParams.Products sku = new PayParams.Products();
            sku.setId(PRODUCT_IDS_BY_GROUP[buyItem][i]);

            JsonObject object = new JsonObject();
            // Index 15 is option 16, the single-product super compass, which sends its position as
            // biaopan_id ("0") instead of a degree. Every other product carries faceType as
            // degree; for example, option 1 with faceType 90 yields 102020001 and 102020002, each
            // with degree "90".
            if (buyItem == 15) {
                object.addProperty("biaopan_id", String.valueOf(i));
            } else {
                object.addProperty("degree", String.valueOf(faceType));
            }
            sku.setParameters(object);
            skuList.add(sku);
        }
        item.setProducts(skuList);
        return item;
    }

    private String getShopContent() {
        // Falls back to an empty string so the failure and cancel log messages can be built even
        // when no payment has started.
        if (paymentParams == null) return "";
        return paymentParams.shopContent;
    }

    /**
     * 处理支付页面返回的结果
     *
     * @param requestCode 请求码
     * @param resultCode  请求结果状态码
     * @param result      请求结果
     */
    public void handlePayResult(int requestCode, int resultCode, Intent result) {
        // Hands the activity result to PayHelper together with this controller as the
        // GmPayCallback that receives the outcome.
        PayHelper.onGmActivityResult(requestCode, resultCode, result, this);
    }

    /**
     * 发起支付
     *
     * @param activity
     * @param paymentParams 支付参数
     * @param buyItem       购买项
     */
    public void startPay(Activity activity, PaymentParams paymentParams, int buyItem) {
        this.paymentParams = paymentParams;
        // Stored on the params so that onPaySuccess can later tell option 16 apart from the other
        // options.
        paymentParams.buyItem = buyItem;
        // The degree from the params becomes each product's degree parameter. The product list is
        // sent with the fixed codes 10202, fengshui and user and a new RecordModel.
        LuoPanPayItem item = buildPayItem(paymentParams.degree, buyItem);
        FslpBaseGmPayManager.startGooglePayment(
                activity,
                PayParams.genPayParams(activity, "10202", "fengshui", "user",
                        new RecordModel(), item.getProducts()));
    }

    public void setPayCallback(FslpIPayCallback callback) {
        this.callback = callback;
    }

    /**
     * 购买成功回调通知
     *
     * @param orderId 订单id
     */
    @Override
    public void onPaySuccess(String orderId, Purchase skuList, GmProductDetails skuId) {
        // Requires both a callback and stored params; the Purchase and product-details arguments
        // are not forwarded.
        if (callback != null && paymentParams != null) {
            // Option 16 gets the simple success call. Every other option also receives the stored
            // fangwei as degree and the stored degree as faceType.
            if (paymentParams.buyItem == 16) {
                callback.onPaySuccessSimple(orderId, "10202");
            } else {
                callback.onPaySuccess(orderId, "10202", paymentParams.fangwei, paymentParams.degree);
            }
        }
    }

    /**
     * 购买失败回调通知。（orderId为购买的订单）
     *
     * @param orderId 订单id
     */
    @Override
    public void onPayFailed(String orderId) {
        // The listener is told first; the failure is then logged with the shop content even when
        // no listener is set.
        if (callback != null) {
            callback.onPayFailure();
        }
        Bundle mBundle = new Bundle();
        mBundle.putString("info", "pay fengshui failure serverId:" + getShopContent());
        mBundle.putString("module", "fengshui");
        EventHandler.INSTANCE.logEventWithParams(FslpBaseApplication.appContext, "pay_failure", mBundle);
    }

    @Override
    public void onCancel() {
        // Cancellation only logs an event; the FslpIPayCallback is not notified.
        Bundle mBundle = new Bundle();
        mBundle.putString("info", "pay fengshui cancel serverId:" + getShopContent());
        mBundle.putString("module", "fengshui");
        EventHandler.INSTANCE.logEventWithParams(FslpBaseApplication.appContext, "pay_cancel", mBundle);
    }

    /**
     * Holds the product list built by buildPayItem for PayParams.genPayParams.
     */
    public static class LuoPanPayItem {
        private List<PayParams.Products> products;

        public List<PayParams.Products> getProducts() {
            return products;
        }

        public void setProducts(List<PayParams.Products> products) {
            this.products = products;
        }
    }
}
