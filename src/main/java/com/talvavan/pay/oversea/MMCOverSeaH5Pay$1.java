package com.talvavan.pay.oversea;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.R;
import com.talvavan.pay.model.PayOrderModel;

import oms.mmc.util.MMCUtil;

/**
 * Receives an order model for the host flow without launching payment; it only records the model
 * and order id.
 */
class MMCOverSeaH5Pay$1 implements OnDataCallBack<PayOrderModel> {
    MMCOverSeaH5Pay host;

    @Override
    public void onData(PayOrderModel data) {
        // Ignore results arriving after the activity is no longer valid.
        if (MMCUtil.isContextInvalid(MMCOverSeaH5Pay.getActivity(host))) {
            return;
        }

        if (data != null) {
            if (MMCOverSeaH5Pay.getCallbackModel(host) != null) {
                MMCOverSeaH5Pay.getCallbackModel(host).setPayOrderModel(data);
            }

            MMCOverSeaH5Pay.setOrderModel(host, data);
            // The order id comes from payParams, not from the returned model; payParams must be
            // non-null here.
            MMCOverSeaH5Pay.setOrderId(host, MMCOverSeaH5Pay.getPayParams(host).getOrderId());
        } else {
            MMCOverSeaH5Pay.invokeFinishWithError(host, MMCOverSeaH5Pay.getActivity(host).getString(R.string.pay_gm_get_order_fail));
        }
    }
}
