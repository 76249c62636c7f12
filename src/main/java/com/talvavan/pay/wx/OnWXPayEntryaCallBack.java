package com.talvavan.pay.wx;

/**
 * What WXPayActivity reports of a WeChat payment.
 */
public interface OnWXPayEntryaCallBack {

    void OnPaySuccess();

    void OnPayRefuse();

    void OnPayCancel();
}
