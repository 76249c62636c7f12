package com.talvavan.pay.oversea;

import android.text.TextUtils;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.R;
import com.talvavan.pay.model.PayOrderModel;

import oms.mmc.util.MMCUtil;

/**
 * Receives a newly requested order, extracts its id and pay URL, and launches H5 payment when both
 * are present.
 */
class MMCOverSeaH5Pay$2 implements OnDataCallBack<PayOrderModel> {
    MMCOverSeaH5Pay host;

    @Override
    public void onData(PayOrderModel data) {
        if (MMCUtil.isContextInvalid(MMCOverSeaH5Pay.getActivity(host))) {
            return;
        }

        if (data != null) {
            if (MMCOverSeaH5Pay.getCallbackModel(host) != null) {
                MMCOverSeaH5Pay.getCallbackModel(host).setPayOrderModel(data);
            }

            // The order id and payUrl must both be set before the emptiness check that follows.
            MMCOverSeaH5Pay.setOrderId(host, data.getOrderId());
            MMCOverSeaH5Pay.invokeUpdatePayUrl(host, data);

            // An empty id or an empty URL for the chosen pay way ends the flow with the same error
            // as a null model.
            if (TextUtils.isEmpty(MMCOverSeaH5Pay.getOrderId(host)) || TextUtils.isEmpty(MMCOverSeaH5Pay.getPayUrl(host))) {
                MMCOverSeaH5Pay.invokeFinishWithError(host, MMCOverSeaH5Pay.getActivity(host).getString(R.string.pay_gm_request_order_fail));
            } else {
                MMCOverSeaH5Pay.launchPayUrl(host);
            }
        } else {
            MMCOverSeaH5Pay.invokeFinishWithError(host, MMCOverSeaH5Pay.getActivity(host).getString(R.string.pay_gm_request_order_fail));
        }
    }
}
