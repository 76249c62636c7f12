package oms.mmc.pay.wxpay;

/**
 * What the WeChat pay entry page reports of a payment.
 */
public interface OnWXPayEntryaCallBack {

    void OnPaySuccess();

    void OnPayRefuse();

    void OnPayCancel();
}
