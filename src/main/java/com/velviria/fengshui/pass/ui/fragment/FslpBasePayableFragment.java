package com.velviria.fengshui.pass.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.velviria.fengshui.lib_base.impl.FslpIPayCallback;
import com.velviria.fengshui.lib_base.order.FslpNewPayController;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.lib_base.ui.FslpBaseFragment;
import com.velviria.fengshui.lib_base.utils.BaseViewUtils;

/**
 * Base of the compass and office fragments that sell an item: requestPay starts the purchase of a
 * buyItem through FslpNewPayController, whose answer comes back in onPaySuccess / onPayReset.
 */
public abstract class FslpBasePayableFragment extends FslpBaseFragment {
    protected FslpNewPayController payController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payController = new FslpNewPayController();
        payController.setPayCallback(new FslpIPayCallback() {
            @Override
            public void onPayFailure() {
                onPayReset();
            }

            @Override
            public void onPaySuccessSimple(String orderId, String productJson) {
                FslpBasePayableFragment.this.onPaySuccess(orderId);
            }

            @Override
            public void onPaySuccess(String orderId, String productJson, String degree, int faceType) {
                FslpBasePayableFragment.this.onPaySuccess(orderId);
            }
        });
    }

    protected void requestPay(int buyItem, PaymentParams params) {
        params.buyItem = buyItem;
        payController.startPay(getActivity(), params, buyItem);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        payController.handlePayResult(requestCode, resultCode, data);
    }

    protected void onPaySuccess(String orderId) {
    }

    protected void onPayReset() {
    }

    /** Records a screen event (Umeng). */
    protected void trackEvent(String event) {
        BaseViewUtils.trackEvent(getActivity(), event);
    }

    protected void requestPermissions(String... permissions) {
        requestPermissions(permissions, 0);
    }
}
