package com.talvavan.pay.singlepay;

/**
 * 支付回调
 */
public interface PayCallback {

    /**
     * 支付成功
     *
     * @param orderId 订单ID
     */
    void onSuccess(String orderId);

    /**
     * 支付失败
     *
     * @param msg 错误信息
     */
    void onFailure(String msg);

    /**
     * 取消支付
     */
    void onCancel();

}
