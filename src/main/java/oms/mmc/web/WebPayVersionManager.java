/*
 * Turns order callbacks from the payment controller into the success or cancel notifications of
 * the shared pay-version base class. A pending order counts as success, and a failed order counts
 * as cancel.
 */
package oms.mmc.web;

import android.content.Intent;
import android.os.Bundle;

import oms.mmc.pay.MMCPayController;
import oms.mmc.versionhelper.BasePayVersionManager;

public class WebPayVersionManager extends BasePayVersionManager implements MMCPayController.OnOrderResult {



    @Override
    public void onOrderSuccess(String orderId, String serviceId, MMCPayController.ServiceContent serviceContent) {
        notifySuccess();
    }

    /**
     * A failed order is reported through the cancel path, so callers cannot tell it apart from a
     * user cancelling.
     */
    @Override
    public void onOrderFailed(String orderId, String serviceId, MMCPayController.ServiceContent serviceContent) {
        notifyCancel();
    }

    @Override
    public void onOrderPending(String orderId, String serviceId, MMCPayController.ServiceContent serviceContent) {
        // Pending means paid and waiting for the server's confirmation.
        notifySuccess();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Hands the result code and data to the base class's static handler, with this instance passed
     * as the target for the outcome.
     */
    public void handleActivityResult(int requestCode, int result, Intent data) {
        BasePayVersionManager.handlePayResult(result, data, this);

    }
}
