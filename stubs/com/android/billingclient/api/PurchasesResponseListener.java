// Stand-in for Google Play Billing (com.android.billingclient:billing 7.x API; a billing service, not rebuilt):
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
