/*
 * Three no-argument payment outcome hooks; TalvavanPayHandler implements them.
 */
package com.talvavan.pay;

public interface InnerPayCallback {
    void onPayCancel();

    void onPayFail();

    void onPaySuccess();
}
