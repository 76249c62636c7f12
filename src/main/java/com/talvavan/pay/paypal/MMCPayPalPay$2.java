package com.talvavan.pay.paypal;

import android.text.TextUtils;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.R;
import com.talvavan.pay.model.PayOrderModel;

import oms.mmc.util.MMCUtil;

/**
 * 请求 PayPal 订单接口
 */
class MMCPayPalPay$2 implements OnDataCallBack<PayOrderModel> {
    /**
     * Must be assigned before onData runs.
     */
    MMCPayPalPay outer;

    @Override
    public void onData(PayOrderModel model) {
        if (MMCUtil.isContextInvalid(MMCPayPalPay.getActivity(outer))) {
            return;
        }
        if (model == null) {
            MMCPayPalPay.dispatchFailure(outer, MMCPayPalPay.getActivity(outer).getString(R.string.pay_gm_request_order_fail));
            return;
        }

        // Stored before the URL check, so the order id stays set even when a failure follows.
        MMCPayPalPay.setOrderId(outer, model.getOrderId());
        // Only the "paypal_app" URL counts. A missing or empty one is reported as a failed order.
        String payUrl = model.getPayUrlByPayMethod("paypal_app");
        if (TextUtils.isEmpty(payUrl)) {
            MMCPayPalPay.dispatchFailure(outer, MMCPayPalPay.getActivity(outer).getString(R.string.pay_gm_request_order_fail));
            return;
        }
        // With no callback, the URL is dropped and the wait dialog is left showing.
        if (MMCPayPalPay.getCallBack(outer) != null) {
            // 这里直接回调成功
            MMCPayPalPay.getCallBack(outer).onSuccess(payUrl);

            if (MMCPayPalPay.getWaitDialog(outer) != null && MMCPayPalPay.getWaitDialog(outer).isShowing()) {
                MMCPayPalPay.getWaitDialog(outer).dismiss();
            }
        }

    }
}
