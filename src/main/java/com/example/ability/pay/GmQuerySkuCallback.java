/*
 * Callback that receives the subscription purchases listed by queryPurchases.
 */
package com.example.ability.pay;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface GmQuerySkuCallback {
    void onSkuResult(List<Purchase> purchases);
}
