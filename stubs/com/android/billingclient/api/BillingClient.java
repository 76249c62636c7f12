// Stand-in for Google Play Billing (com.android.billingclient:billing 7.x API; a billing service, not rebuilt):
// the client answers unpaid. Connecting succeeds, a purchase flow ends USER_CANCELED, and
// queries return only what a test put into BillingStandIn. Results arrive on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; Play Billing's client needs it to bind to the Play Store
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; no pending-purchase behaviour exists in this stub.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }

    static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "stand-in response " + code);
    }

    void deliver(BillingResult result, List<Purchase> purchases) {
        handler.post(() -> listener.onPurchasesUpdated(result, purchases));
    }

    /**
     * Contacts no store: setup always reports OK on the main looper. In Play Billing, binding to
     * the Play Store service can fail or disconnect.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        synchronized (BillingStandIn.class) {
            ready = true;
            if (!BillingStandIn.clients.contains(this)) BillingStandIn.clients.add(this);
        }
        handler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    /** Opens no store screen: the flow is reported as cancelled by the user. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED);
        deliver(result(BillingResponseCode.USER_CANCELED), null);
        return result(BillingResponseCode.OK);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingStandIn.class) {
            if (params.productList != null) {
                for (QueryProductDetailsParams.Product product : params.productList) {
                    ProductDetails details = BillingStandIn.products.get(product.productId);
                    if (details != null && details.getProductType().equals(product.productType)) found.add(details);
                }
            }
        }
        handler.post(() -> responseListener.onProductDetailsResponse(result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        synchronized (BillingStandIn.class) {
            for (Purchase purchase : BillingStandIn.purchases) {
                if (purchase.productType.equals(params.productType)) found.add(purchase);
            }
        }
        handler.post(() -> responseListener.onQueryPurchasesResponse(result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED), found));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (BillingStandIn.class) {
            for (Purchase purchase : BillingStandIn.purchases) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchase.acknowledged = true;
                    code = BillingResponseCode.OK;
                }
            }
        }
        final int responseCode = code;
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(result(responseCode)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (BillingStandIn.class) {
            for (Iterator<Purchase> it = BillingStandIn.purchases.iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(params.purchaseToken)) {
                    it.remove();
                    code = BillingResponseCode.OK;
                }
            }
        }
        final int responseCode = code;
        handler.post(() -> responseListener.onConsumeResponse(result(responseCode), params.purchaseToken));
    }
}
