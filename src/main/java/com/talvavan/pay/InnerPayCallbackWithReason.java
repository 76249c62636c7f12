/*
 * Adds a failure hook carrying a reason string to InnerPayCallback.
 */
package com.talvavan.pay;

public interface InnerPayCallbackWithReason extends InnerPayCallback {
    void onPayFailWithReason(String failReason);
}
