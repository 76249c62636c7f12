/*
 * Declares start, cancel and result notifications; the result carries an order id and a type.
 */
package com.talvavan.pay.oversea.listener;

public interface GmH5PayCallback {

    void onStart();
    void onResult(String orderId, String type);
    void onCancel();
}
