// Stand-in for Google Play Billing (com.android.billingclient:billing 7.x API; a billing service, not rebuilt):
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
