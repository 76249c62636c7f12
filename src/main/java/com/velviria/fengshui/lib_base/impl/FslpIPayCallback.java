/*
 * Receives payment outcomes: failure, plain success, or success carrying direction and degree
 * values.
 */
package com.velviria.fengshui.lib_base.impl;

public interface FslpIPayCallback {
    void onPayFailure();
    void onPaySuccessSimple(String orderId, String productJson);
    void onPaySuccess(String orderId, String productJson, String degree, int faceType);
}
