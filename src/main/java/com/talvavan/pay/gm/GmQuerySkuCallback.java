/*
 * Callback that delivers the list of purchases returned by a purchase query.
 */
package com.talvavan.pay.gm;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface GmQuerySkuCallback {
    void onPurchasesQueried(List<Purchase> purchases);
}
