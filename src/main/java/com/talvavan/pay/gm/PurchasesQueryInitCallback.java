/*
 * Defers a purchase query until a billing connection succeeds: onInitSuccess queries with
 * queryPurchasesParams on helper's client and passes the list to callback on the main thread;
 * setup failure does nothing.
 */
package com.talvavan.pay.gm;

import com.android.billingclient.api.QueryPurchasesParams;

class PurchasesQueryInitCallback implements GmInitCallback {
    QueryPurchasesParams queryPurchasesParams;
    GmQuerySkuCallback callback;
    GmPayHelper helper;
    @Override
    public void onInitSuccess() {
        GmPayHelper.getBillingClient(helper).queryPurchasesAsync(queryPurchasesParams, (billingResult, list) -> {
            GmPayHelper.relayDispatchPurchases(helper, callback, list);
        });
    }

    @Override
    public void onInitFailed() {

    }
}
