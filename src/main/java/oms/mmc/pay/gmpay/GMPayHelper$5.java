package oms.mmc.pay.gmpay;

import com.android.billingclient.api.QueryPurchasesParams;
import com.talvavan.pay.gm.GmInitCallback;
import com.talvavan.pay.gm.GmQuerySkuCallback;

/**
 * Once the client connects, queries purchases and posts them to the main thread. An init failure
 * is ignored.
 */
class GMPayHelper$5 implements GmInitCallback {

    QueryPurchasesParams queryParams;
    GmQuerySkuCallback queryCallback;
    GMPayHelper helper;

    @Override
    public void onInitSuccess() {
        helper.getBillingClient().queryPurchasesAsync(queryParams, (billingResult, list) -> helper.postPurchasesToMain(queryCallback, list));
    }

    @Override
    public void onInitFailed() {

    }
}
