package com.velviria.fengshui.pass.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.fengshui.lib_base.impl.FslpIPayCallback;
import com.velviria.fengshui.lib_base.order.FslpNewPayController;
import com.velviria.fengshui.lib_base.order.LuoPanRecordHelper;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.lib_base.ui.FslpBaseFragment;
import com.velviria.fengshui.lib_base.utils.BaseViewUtils;
import com.velviria.fengshui.pass.ui.FslpBasePayableActivity;

import java.util.List;

/**
 * Base of the compass and office fragments that sell an item: requestPay starts the purchase of a
 * buyItem through FslpNewPayController; a paid order is saved as the item's records (as the payable
 * activities do), then handed to onPaySuccess; a failed one to onPayReset.
 */
public abstract class FslpBasePayableFragment extends FslpBaseFragment {
    protected FslpNewPayController payController;
    private int buyItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // no top bar of its own unless the page turns it on (the office page does; its desk pages sit under it)
        setTopVisible(false);
        payController = new FslpNewPayController();
        payController.setPayCallback(new FslpIPayCallback() {
            @Override
            public void onPayFailure() {
                onPayReset();
            }

            @Override
            public void onPaySuccessSimple(String orderId, String productJson) {
                saveOrder(orderId, LuoPanRecordHelper.<FengShuiRecordModel>buildRecords(buyItem, "", 0, "", orderId));
            }

            @Override
            public void onPaySuccess(String orderId, String productJson, String fangwei, int degree) {
                saveOrder(orderId, LuoPanRecordHelper.<FengShuiRecordModel>buildRecords(buyItem, fangwei, degree, "", orderId));
            }
        });
    }

    /** The paid order saved as its records (see FslpBasePayableActivity.saveOrder), then onPaySuccess. */
    private void saveOrder(final String orderId, List<FengShuiRecordModel> records) {
        FslpBasePayableActivity.saveOrder(getActivity().getApplicationContext(), records, () -> onPaySuccess(orderId));
    }

    protected void requestPay(int buyItem, PaymentParams params) {
        this.buyItem = buyItem;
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
