package com.talvavan.pay.wx;

/**
 * 微信支付回调接口
 */
public interface OnWXPayEntryaCallBack {
}
