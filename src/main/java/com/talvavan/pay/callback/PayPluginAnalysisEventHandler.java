package com.talvavan.pay.callback;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.bean.GmProductDetails;

/**
 * 支付sdk中的数据统计
 */
public class PayPluginAnalysisEventHandler {

    /**
     * 验证订单支付开始
     *
     * @param payType 支付类型
     */
    public void onPayStart(String payType) {

    }

    /**
     * 验证订单支付失败
     *
     * @param payType 支付类型
     * @param msg     msg
     */
    public void onPayFailure(String payType, String msg) {

    }

    /**
     * 验证订单支付取消
     *
     * @param payType 支付类型
     */
    public void onPayCancel(String payType) {
    }

    /**
     * 验证订单支付数据返回
     *
     * @param payType 支付类型
     * @param data    返回数据
     */
    public void onPayResult(String payType, String data) {

    }

    /**
     * 查询订单支付开始
     *
     * @param payType 支付类型
     */
    public void onQueryStart(String payType) {

    }

    /**
     * 查询订单支付完成
     *
     * @param payType 支付类型
     */
    public void onQueryFinish(String payType) {

    }

    /**
     * 查询订单支付 失败
     *
     * @param payType 支付类型
     * @param msg     msg
     */
    public void onQueryFailure(String payType, String msg) {

    }

    /**
     * 消费查询
     *
     * @param payType 支付类型
     */
    public void onConsume(String payType) {

    }

    /**
     * 购买完成上传统计
     *
     * @param payType       支付类型
     * @param payResult     支付结果
     * @param purchase      purchase
     * @param gmProductDetails gm产品详细
     */
    public void onPurchaseSuccess(String payType, String payResult, Purchase purchase, GmProductDetails gmProductDetails) {

    }

    public void onPayMethodSelected(String payType, String method) {

    }

}
