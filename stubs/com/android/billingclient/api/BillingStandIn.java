// Stand-in for the Google Play store behind the billing client (not rebuilt): it holds no
// products and no purchases. Only a test may add them (the start its server data's products, no purchase); a purchase it adds is then delivered to
// the connected clients and can be queried, acknowledged and consumed like a real one. The store keeps each
// purchase's token and product, which the pay server's receipt check asks (productOf).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BillingStandIn {
    static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    static final List<Purchase> purchases = new ArrayList<>();
    static final List<BillingClient> clients = new ArrayList<>();
    /** The store's record of every purchase made (token -> product), kept after it is consumed. */
    static final Map<String, String> receipts = new LinkedHashMap<>();
    private static int counter;

    private BillingStandIn() {
    }

    /** For tests: a product the store offers. */
    public static synchronized ProductDetails addProduct(String productId, String productType, String title,
                                                         long priceAmountMicros, String priceCurrencyCode) {
        ProductDetails details = new ProductDetails(productId, productType, title, priceAmountMicros, priceCurrencyCode);
        products.put(productId, details);
        return details;
    }

    /** For tests: a completed purchase, delivered to every connected client's listener. */
    public static Purchase addPurchase(String productId, String productType, String obfuscatedAccountId) {
        Purchase purchase;
        List<BillingClient> connected;
        synchronized (BillingStandIn.class) {
            counter++;
            purchase = new Purchase("GPA.0000-0000-0000-" + counter, "token-" + productId + "-" + counter, productId,
                    productType, System.currentTimeMillis(), obfuscatedAccountId, null);
            purchases.add(purchase);
            receipts.put(purchase.getPurchaseToken(), productId);
            connected = new ArrayList<>(clients);
        }
        for (BillingClient client : connected) {
            client.deliver(BillingClient.result(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase));
        }
        return purchase;
    }

    /** The store product a purchase token was issued for, or null: the store's answer to a server's receipt check. */
    public static synchronized String productOf(String purchaseToken) {
        return receipts.get(purchaseToken);
    }

    /** For tests: forget every product, purchase and client. */
    public static synchronized void reset() {
        products.clear();
        purchases.clear();
        receipts.clear();
        clients.clear();
    }
}
