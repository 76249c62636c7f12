/*
 * Drives Google Play Billing purchases and queries through one shared instance. pay and payDirect
 * both go through configure, which stores the order data and callback in fields, builds the
 * BillingClient once and connects. On a successful connection the product details come from the
 * cache or from a query, and launchPurchase then starts the billing flow. The purchase result
 * arrives in the listener set in initBillingClient, which acknowledges subscriptions or consumes
 * in-app items and reports to the stored callback. queryProductDetails and queryPurchases work
 * without configure: with no client yet they park the query in gmInitCallback, which connect(true)
 * runs once setup succeeds, and they hand results to the main thread.
 */
package com.example.ability.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.example.ability.R;
import com.example.ability.util.L;
import com.talvavan.pay.ProductDetailsParseUtil;
import com.example.ability.util.SPUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GmPayHelper {
    private final String TAG = "gmPay";
    /**
     * Replaced by every configure, queryProductDetails and queryPurchases call; it builds the
     * client, starts purchases from connect and supplies the error strings.
     */
    private Activity activity;
    /**
     * Created once by initBillingClient and then reused; it stays null until the first configure
     * or query call.
     */
    private BillingClient billingClient;
    private String productId;
    /**
     * launchPurchase takes the subscription upgrade path only when both this and oldPurchaseToken
     * are non-null; payDirect passes null for both.
     */
    private String upgradeProductId;
    private String oldPurchaseToken;
    /**
     * Chooses acknowledge (true) or consume (false) for finished purchases, and SUBS or INAPP when
     * querying details; pay sets it true and payDirect false.
     */
    private boolean subscriptionFlag;
    private String orderId;
    private String paymentId;
    private String channelId;
    /**
     * onPurchasesUpdated clears this before reporting, so a purchase result reaches a given
     * callback at most once.
     */
    private GmPayCallback gmPayCallback;
    /**
     * Set from the first SUBS purchase in the upgrade path, and kept across calls when a later
     * query returns none.
     */
    private Purchase currentPurchase;
    /**
     * Holds a query that waits until connect(true) finishes setup; it is cleared after a
     * successful connection.
     */
    private GmInitCallback gmInitCallback;
    private final String PURCHASE_TOKEN_KEY = "PURCHASETOKEN_KEY";
    /**
     * Private and never assigned in this class, so launchPurchase always tags the profile id with
     * production.
     */
    private static boolean sandbox = false;
    private boolean isDebug;
    /**
     * Last details passed to launchPurchase; they are converted and handed to onSuccess together
     * with the purchase.
     */
    private ProductDetails productDetails;
    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
     * class initialization runs once and is thread-safe.
     */
    private static class SingletonInstance {
        private static final GmPayHelper instance = new GmPayHelper();
        public static GmPayHelper getInstance() {
            return instance;
        }
    }
    public static GmPayHelper getInstance() {
        return SingletonInstance.getInstance();
    }

    /**
     * Stores the data for the next purchase, builds the client on first use, then starts a
     * connection; the purchase itself starts from onBillingSetupFinished. A new connection is
     * started on every call, even when the client already exists.
     */
    public void configure(Activity activity, String orderId, String productCode, String upgradeProductCode, String purchaseToken, String channelId, String pmtId, boolean isDebug, boolean subsFlag, GmPayCallback callback) {
        this.activity = activity;
        this.productId = productCode;
        this.upgradeProductId = upgradeProductCode;
        this.oldPurchaseToken = purchaseToken;
        this.orderId = orderId;
        this.channelId = channelId;
        this.paymentId = pmtId;
        this.isDebug = isDebug;
        this.subscriptionFlag = subsFlag;
        gmPayCallback = callback;
        if (billingClient == null) {
            initBillingClient();
        }
        connect(false);
    }

    public void pay(Activity activity, String orderId, String productCode, String upgradeProductCode, String purchaseToken, String channelId, String pmtId, boolean isDebug, GmPayCallback callback) {
        //订阅
        configure(activity, orderId, productCode, upgradeProductCode, purchaseToken, channelId, pmtId, isDebug, true, callback);
    }

    public void payDirect(Activity activity, String orderId, String productCode, String channelId, String pmtId, boolean isDebug, GmPayCallback callback) {
        //内购
        configure(activity, orderId, productCode, null, null, channelId, pmtId, isDebug, false, callback);
    }

    /**
     * Builds the client with pending purchases enabled and a single listener that handles the
     * results of every billing flow this instance launches.
     */
    private void initBillingClient() {
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        L.i(TAG, "---支付信息：" + billingResult.getResponseCode());
                        // The callback is taken and cleared first, so any later update finds it
                        // null and reports nothing.
                        GmPayCallback cb = gmPayCallback;
                        gmPayCallback = null;
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                            // Every purchase in the list is acknowledged or consumed, but
                            // onSuccess fires only for the first; with two purchases, both are
                            // processed and one callback is made with the first.
                            boolean flag = false;// 防止重复回调
                            for (Purchase purchase : purchases) {
                                if (subscriptionFlag) {
                                    acknowledgePurchase(purchase);
                                } else {
                                    //消耗商品
                                    consumePurchaseToken(purchase.getPurchaseToken());
                                }
                                if (!flag) {
                                    flag = true;
                                    if (cb != null) {
                                        // orderId and productDetails are read from the fields when
                                        // the callback runs, so they belong to the most recent
                                        // configure and launchPurchase.
                                        cb.onSuccess(orderId, purchase, ProductDetailsParseUtil.toGmProductDetails(productDetails));
                                    } else {
                                        L.i(TAG, activity.getString(R.string.pay_gm_pay_fail) + "gmPayCallback is null");
                                    }
                                }

                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            //取消支付
                            if (cb != null) {
                                cb.onCancel();
                            }
                        } else {
                            if (cb != null) {
                                // Any other code lands here, including OK with a null purchase
                                // list.
                                cb.onError(activity.getString(R.string.pay_gm_pay_fail) + billingResult.getDebugMessage());
                            }
                        }
                    }
                }).build();
    }

    /**
     * queryPurchase true means a query is waiting in gmInitCallback; false means configure wants a
     * purchase started.
     */
    private void connect(boolean queryPurchase) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                L.i(TAG, "----连接状态：" + billingResult.getResponseCode() + "----" + billingResult.getDebugMessage());
                //连接成功
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (queryPurchase) {
                        if (gmInitCallback != null) {
                            // onFailure is the method that runs the deferred query in
                            // queryProductDetails and queryPurchases, so it is the one called
                            // after a successful setup.
                            gmInitCallback.onFailure();
                        }
                        gmInitCallback = null;
                    } else {
                        // A token saved by an earlier consume is consumed again before a new
                        // purchase starts, and consumePurchaseToken saves it again.
                        String tokenKey = SPUtil.INSTANCE.getString(PURCHASE_TOKEN_KEY, "");
                        if (!TextUtils.isEmpty(tokenKey)) {
                            consumePurchaseToken(tokenKey);
                        }
                        // Cached details skip the network query; otherwise the first query result
                        // is cached and then launched.
                        ProductDetails productDetails = GmCachedSkuInfoManager.getInstance().findProductDetails(productId);
                        if (productDetails != null) {
                            launchPurchase(activity, productDetails);
                        } else {
                            List<String> skuIds = new ArrayList<>();
                            skuIds.add(productId);
                            // Calls from pay query SUBS details, calls from payDirect query INAPP.
                            String skuType = subscriptionFlag ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
                            queryProductDetails(activity, skuIds, skuType, new ProductDetailsResponseListener() {
                                @Override
                                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                                    L.d("---查询商品信息" + productId + "---" + billingResult.getResponseCode());
                                    // Only the first returned details are used; an empty list
                                    // reports an error to the pay callback without clearing it.
                                    if (list.size() > 0) {
                                        ProductDetails pd = list.get(0);
                                        GmCachedSkuInfoManager.getInstance().addProductDetails(pd);
                                        launchPurchase(activity, pd);
                                    } else {
                                        if (gmPayCallback != null) {
                                            gmPayCallback.onError(activity.getString(R.string.pay_gm_check_detail_fail) + billingResult.getDebugMessage());
                                        }
                                    }
                                }
                            });
                        }
                    }
                    //连接失败
                } else {
                    // On a failed setup the init callback's onSuccess runs, which is empty in both
                    // deferred queries, so the waiting query does not run and stays in
                    // gmInitCallback.
                    if (gmInitCallback != null) {
                        gmInitCallback.onSuccess();
                    }
                    if (gmPayCallback != null) {
                        gmPayCallback.onError(activity.getString(R.string.pay_gm_pay_connet_fail));
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                //连接失败，重新连接
                L.i(TAG, "连接失败，重新连接");
                // A lost connection reports the same connect error to the pay callback and runs
                // the init callback's empty onSuccess.
                if (gmPayCallback != null) {
                    gmPayCallback.onError(activity.getString(R.string.pay_gm_pay_connet_fail));
                }
                if (gmInitCallback != null) {
                    gmInitCallback.onSuccess();
                }
            }
        });
    }

    /**
     * Builds one product entry per id, all with the same type. With no client yet, the query is
     * stored in gmInitCallback and runs after connect(true) succeeds; otherwise it runs at once on
     * the existing client. Results reach the listener through postProductDetails.
     */
    public void queryProductDetails(Activity activity, List<String> productIds, String productType, ProductDetailsResponseListener listener) {
        this.activity = activity;
        QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder();

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>(productIds.size());
        for (final String productId : productIds) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(productType)
                    .build());
        }
        builder.setProductList(productList);
        if (billingClient == null) {
            gmInitCallback = new GmInitCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                    billingClient.queryProductDetailsAsync(
                            // 传入一个 QueryProductDetailsParams 对象。
                            builder.build(),
                            // 实现一个回调函数在成功完成后会收到结果。
                            (billingResult, productDetailsList) -> {
                                // 处理 productDetailsList。
                                postProductDetails(listener, billingResult, productDetailsList);
                            }
                    );
                }
            };
            initBillingClient();
            connect(true);
        } else {
            billingClient.queryProductDetailsAsync(
                    // 传入一个 QueryProductDetailsParams 对象。
                    builder.build(),
                    // 实现一个回调函数在成功完成后会收到结果。
                    (billingResult, productDetailsList) -> {
                        // 处理 productDetailsList。
                        postProductDetails(listener, billingResult, productDetailsList);
                    }
            );
        }

    }

    /**
     * Calls the listener directly on the main thread and posts it through a main-looper Handler
     * from any other thread, so listeners always run on the main thread.
     */
    private void postProductDetails(ProductDetailsResponseListener listener, BillingResult billingResult, List<ProductDetails> productDetailsList) {
        //子线程中
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            listener.onProductDetailsResponse(billingResult, productDetailsList);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> listener.onProductDetailsResponse(billingResult, productDetailsList));
        }
    }

    /**
     * Saves the details for the later success callback, then builds the flow parameters.
     */
    public void launchPurchase(Activity activity, ProductDetails productDetails) {
        this.productDetails = productDetails;
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        String environment = sandbox ? "sandbox" : "production";
        JsonObject accountIdentifiersEx = new JsonObject();
        // With orderId o1 and channelId c1, the account id becomes
        // {"orderId":"o1","channelId":"c1"}; the profile id below pairs paymentId with the
        // environment in the same way.
        accountIdentifiersEx.addProperty("orderId", orderId);
        accountIdentifiersEx.addProperty("channelId", channelId);
        String obfuscatedAccountId = accountIdentifiersEx.toString();

        JsonObject accountIdentifiersExProfile = new JsonObject();
        accountIdentifiersExProfile.addProperty("paymentId", paymentId);
        accountIdentifiersExProfile.addProperty("environment", environment);
        String obfuscatedProfileId = accountIdentifiersExProfile.toString();

        BillingFlowParams.ProductDetailsParams.Builder paramsBuilder =
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        // Retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                        .setProductDetails(productDetails);
        // Subscriptions need an offer token, and the first offer listed in the details is the one
        // used.
        if (productDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
            // Retrieve one offer token from QueryProductDetailsResult.
            final String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
            paramsBuilder.setOfferToken(offerToken);
        }
        final List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                Collections.singletonList(paramsBuilder.build());
        builder.setProductDetailsParamsList(productDetailsParamsList);


        // Upgrade path: lists owned SUBS purchases and, when one with account identifiers is
        // found, replaces oldPurchaseToken with replacement mode 1 and reuses that purchase's
        // account and profile ids instead of the JSON ones built above.
        if (upgradeProductId != null && oldPurchaseToken != null) {
            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build();
            billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, list) -> {
                // If the list is empty, currentPurchase keeps any value from an earlier call.
                if (!list.isEmpty()) {
                    currentPurchase = list.get(0);
                }
                if (currentPurchase != null && currentPurchase.getAccountIdentifiers() != null) {
                    BillingFlowParams.SubscriptionUpdateParams updateParams =
                            BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                    .setOldPurchaseToken(oldPurchaseToken)
                                    .setSubscriptionReplacementMode(1)
                                    .build();
                    builder.setSubscriptionUpdateParams(updateParams);
                    final String oldObfuscatedAccountId = currentPurchase.getAccountIdentifiers().getObfuscatedAccountId();
                    final String oldObfuscatedProfileId = currentPurchase.getAccountIdentifiers().getObfuscatedProfileId();

                    builder.setObfuscatedAccountId(oldObfuscatedAccountId);
                    builder.setObfuscatedProfileId(oldObfuscatedProfileId);
                    launchBillingFlow(activity, builder);
                }
            });
        } else {
            // Without an upgrade, the JSON ids built above identify the order and channel.
            builder.setObfuscatedAccountId(obfuscatedAccountId);
            builder.setObfuscatedProfileId(obfuscatedProfileId);
        }
        launchBillingFlow(activity, builder);
    }

    private void launchBillingFlow(Activity activity, BillingFlowParams.Builder builder) {
        billingClient.launchBillingFlow(activity, builder.build());
    }

    /**
     * Lists the SUBS purchases through postSkuResult; when no client exists yet, the query is
     * deferred through gmInitCallback and connect(true), as in queryProductDetails.
     */
    public void queryPurchases(Activity activity, GmQuerySkuCallback skuCallback) {
        this.activity = activity;
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        if (billingClient == null) {
            gmInitCallback = new GmInitCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure() {
                    billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, list) -> {
                        postSkuResult(skuCallback, list);
                    });
                }
            };
            initBillingClient();
            connect(true);
        } else {
            billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, list) -> {
                postSkuResult(skuCallback, list);
            });
        }
    }

    /**
     * Same main-thread hand-off as postProductDetails.
     */
    private void postSkuResult(GmQuerySkuCallback skuCallback,List<Purchase> list) {
        //子线程中
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            skuCallback.onSkuResult(list);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> skuCallback.onSkuResult(list));
        }
    }

    /**
     * Only purchases that are PURCHASED and not yet acknowledged are acknowledged; pending or
     * already acknowledged ones are left alone, and the result is only logged.
     */
    private void acknowledgePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (purchase.isAcknowledged()) {
                //已确认的交易
            } else {
                // Acknowledge purchase.
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        //确认订阅购买交易成功
                        L.i(TAG, "确认订阅购买交易成功");
                    } else {
                        L.i(TAG, "确认订阅购买交易失败");
                    }

                });
            }
        }
    }

    /**
     * Saves the token before consuming so that connect can consume it again on the next purchase;
     * the outcome is only logged.
     */
    private void consumePurchaseToken(String purchaseToken) {
        // Writes under the same text as PURCHASE_TOKEN_KEY, which connect reads back.
        SPUtil.INSTANCE.saveString("PURCHASETOKEN_KEY", purchaseToken);
        final ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        ConsumeResponseListener listener = (billingResult, purchaseToken1) -> {
            L.i(TAG, "---消耗：" + billingResult.getResponseCode() + "----" + purchaseToken1);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                L.i(TAG, "---消耗商品成功");
            } else {
                L.i(TAG, "消耗商品失败 Code:" + billingResult.getResponseCode() + " Message:" + billingResult.getDebugMessage());
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }
}
