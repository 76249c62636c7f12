/*
 * Interface through which a payment flow reports the order number on success, or a bare failure.
 */
package oms.mmc.fortunetelling.independent.ziwei.pay;

public interface ZiWeiIPayCallback {

    void onPaySuccess(String orderNo);

    void onPayFailure();
}
