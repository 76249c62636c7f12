package com.talvavan.pay.paypal;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.R;
import com.talvavan.pay.model.PayOrderModel;

import oms.mmc.util.MMCUtil;

/**
 * get order id
 */
class MMCPayPalPay$1 implements OnDataCallBack<PayOrderModel> {
    /**
     * Must be assigned before onData runs.
     */
    MMCPayPalPay outer;

    @Override
    public void onData(PayOrderModel orderModel) {
        // Drops the result once the activity is invalid, so nothing touches it afterwards.
        if (MMCUtil.isContextInvalid(MMCPayPalPay.getActivity(outer))) {
            return;
        }
        if (orderModel != null) {
            // Order id and sku come from the request's PayParams, not the returned model. A
            // non-null model only signals success.
            MMCPayPalPay.setOrderId(outer, MMCPayPalPay.getPayParams(outer).getOrderId());
            MMCPayPalPay.setSku(outer, MMCPayPalPay.getPayParams(outer).getSku());
        } else {
            MMCPayPalPay.dispatchFailure(outer, MMCPayPalPay.getActivity(outer).getString(R.string.pay_gm_get_order_fail));
        }
    }
}
