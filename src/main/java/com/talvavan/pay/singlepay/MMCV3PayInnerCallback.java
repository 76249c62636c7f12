/*
 * Turns generic pay results into calls on the owner's PayCallback. Cancel and failure notify it
 * and then reset the owner. Success reports the order id, fires the PayInfoCallback and clears the
 * whole session.
 */
package com.talvavan.pay.singlepay;

import com.talvavan.pay.InnerPayCallback;
import com.talvavan.pay.R;

class MMCV3PayInnerCallback implements InnerPayCallback {

    /**
     * Every method reads through this reference, so it must be set before any result arrives.
     */
    MMCV3Pay owner;

    @Override
    public void onPayCancel() {
        if (MMCV3Pay.getCallback(owner) != null) {
            MMCV3Pay.getCallback(owner).onCancel();
        }
        MMCV3Pay.resetStateFrom(owner);
    }

    @Override
    public void onPayFail() {
        if (MMCV3Pay.getCallback(owner) != null) {
            MMCV3Pay.getCallback(owner).onFailure(MMCV3Pay.getActivity(owner).getString(R.string.pay_finish_fail_fail));
        }
        MMCV3Pay.resetStateFrom(owner);
    }

    @Override
    public void onPaySuccess() {
        if (MMCV3Pay.getCallback(owner) != null) {
            MMCV3Pay.getCallback(owner).onSuccess(MMCV3Pay.getOrderId(owner));
        }
        // The order id is read in the line above, before clearSession nulls it.
        MMCV3Pay.finishPaySuccess(owner);
        owner.clearSession();
    }

}
