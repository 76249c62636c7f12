/*
 * Receives a purchase's outcome: success with type, purchase and product details, a cancel, or an
 * error message.
 */
package com.example.ability.pay;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.bean.GmProductDetails;

public interface GmPayCallback {

    void onSuccess(String type, Purchase purchase, GmProductDetails productDetails);

    void onCancel();

    void onError(String errMsg);

}
