/*
 * Callback for a payment's outcome: success with order id, purchase and product details, a failure
 * reason, or cancellation.
 */
package com.talvavan.pay.gm;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.bean.GmProductDetails;

public interface GmPayCallback {

    void onPaySuccess(String orderId, Purchase purchase, GmProductDetails skuDetails);

    void onPayFailed(String reason);

    void onCancel();

}
