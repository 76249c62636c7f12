package oms.mmc.pay.mmpay;

/**
 * Result of a China Mobile MM purchase.
 */
public interface OnMMpayListener {

    void onSuccess(String orderId);

    void onFailed(String orderId, String error);

    void onCancel();

    void onPending(String orderId);
}
