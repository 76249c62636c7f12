package oms.mmc.pay.wxpay;

/**
 * 微信支付返回回调
 */
public interface OnWXPayEntryaCallBack {
}
