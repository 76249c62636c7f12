package com.talvavan.pay.paypal;

/**
 * Outcome of creating a PayPal order: the pay URL or a failure reason.
 */
public interface PayPalCreateOrderCallBack {
    /**
     * 成功
     *
     * @param payUrl 支付地址
     */
    void onSuccess(String payUrl);

    /**
     * 失败
     *
     * @param errorMessage 失败原因
     */
    void onFailure(String errorMessage);
}
