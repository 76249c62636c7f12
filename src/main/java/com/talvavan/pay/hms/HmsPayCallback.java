/*
 * Result callbacks for Huawei payment: success with a sku string, or failure with a message.
 */
package com.talvavan.pay.hms;

/**
 * @Description: 华为支付结果回调
 */
public interface HmsPayCallback {

    /**
     * HmsPayHelper passes its productId here.
     */
    void onSuccess(String sku);

    void onFailure(String errorMsg);
}
