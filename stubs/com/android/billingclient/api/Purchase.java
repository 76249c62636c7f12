// Stand-in for Google Play Billing (com.android.billingclient:billing 7.x API; a billing service, not rebuilt):
// a purchase, which only a test's BillingStandIn.addPurchase can make.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    public static final class AccountIdentifiers {
        private final String obfuscatedAccountId;
        private final String obfuscatedProfileId;

        AccountIdentifiers(String obfuscatedAccountId, String obfuscatedProfileId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            this.obfuscatedProfileId = obfuscatedProfileId;
        }

        public String getObfuscatedAccountId() {
            return obfuscatedAccountId;
        }

        public String getObfuscatedProfileId() {
            return obfuscatedProfileId;
        }
    }

    private final String orderId;
    private final String purchaseToken;
    private final String productId;
    final String productType;
    private final long purchaseTime;
    private final String obfuscatedAccountId;
    private final String obfuscatedProfileId;
    boolean acknowledged;

    Purchase(String orderId, String purchaseToken, String productId, String productType, long purchaseTime,
             String obfuscatedAccountId, String obfuscatedProfileId) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.productId = productId;
        this.productType = productType;
        this.purchaseTime = purchaseTime;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Always one product here; Play Billing can list several for one purchase.
     */
    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    /**
     * Always PURCHASED here; Play Billing also reports PENDING while a purchase awaits payment.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return obfuscatedAccountId == null && obfuscatedProfileId == null ? null
                : new AccountIdentifiers(obfuscatedAccountId, obfuscatedProfileId);
    }

    /** The purchase data as the store signs it (JSON). */
    public String getOriginalJson() {
        org.json.JSONObject o = new org.json.JSONObject();
        try {
            o.put("orderId", orderId).put("productId", productId).put("purchaseTime", purchaseTime)
                    .put("purchaseState", 0).put("purchaseToken", purchaseToken).put("acknowledged", acknowledged);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return o.toString();
    }
}
