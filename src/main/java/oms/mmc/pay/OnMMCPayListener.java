package oms.mmc.pay;

import oms.mmc.pay.gmpay.OnGmpayListener;
import oms.mmc.pay.mmpay.OnMMpayListener;

/**
 * What MMCPayController hears of every payment app: paid, pending (paid, awaiting the server),
 * failed or cancelled. The older listener forms the apps call are joined here.
 */
public interface OnMMCPayListener extends OnGmpayListener, OnMMpayListener {

    void onSuccess(String orderId);

    void onPending(String orderId);

    void onFail(String desc, String errorCode);

    void onCancel();

    @Override
    default void onOrderCreated(String orderId) {
        onSuccess(orderId);
    }

    /** The apps report a cancelled payment this way. */
    @Override
    default void onPayFailed(String message) {
        onCancel();
    }

    @Override
    default void onPayCancel() {
        onCancel();
    }

    @Override
    default void onPayError(String message, String transaction) {
        onFail(message, transaction);
    }

    @Override
    default void onFailed(String orderId, String error) {
        onFail(orderId, error);
    }
}
