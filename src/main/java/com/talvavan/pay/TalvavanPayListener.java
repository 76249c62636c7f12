/*
 * Success and failure hooks, each handed the PayOrderModel involved.
 */
package com.talvavan.pay;

import com.talvavan.pay.model.PayOrderModel;

/**
 * 支付成功、失败的回调接口
 */
public interface TalvavanPayListener {
    void onPaySuccess(PayOrderModel payModel);
    void onPayFailed(PayOrderModel payModel);
}
