/*
 * Callback contract for a payment: success hands over the order model, and finish carries no data.
 */
package com.velviria.huangli.impl;

import com.talvavan.pay.model.PayOrderModel;

public interface HuangliPayCallBack {
    /**
     * 支付成功之后的回调
     */
    void onPaySuccess(PayOrderModel payOrderModel);

    /**
     * 支付结束之后的回调
     */
    void onPayFinish();

}
