/*
 * Callbacks reporting an order's creation, failure, cancellation or error.
 */
package oms.mmc.pay;

/**
 * <p>
 * 订单监听
 * </p>
 */
public interface OnPayLinstener {
    void onOrderCreated(String orderid);
    void onPayFailed(String message);
    void onPayCancel();
    void onPayError(String message,String transaction);
}
