/*
 * Runs Google Play Billing through one shared instance. startPay stores the order, product and
 * upgrade data in fields, builds a new BillingClient and connects it. After setup succeeds, it
 * consumes any purchase token still saved through SPUtils, queries the product's details, caches
 * them and launches the purchase screen. When an old SKU and token were given, it first queries
 * owned subscriptions. Finished purchases reach the listener built in initBillingClient, which
 * reports to the OnGmpayListener and then acknowledges subscriptions or consumes one-time
 * products. Because every call shares the same fields, a new startPay changes what callbacks still
 * pending will read.
 */
package oms.mmc.pay.gmpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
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
import com.google.gson.JsonObject;
import com.talvavan.pay.R;
import com.talvavan.pay.gm.GmCachedSkuInfoManager;
import com.talvavan.pay.gm.GmInitCallback;
import com.talvavan.pay.gm.GmQuerySkuCallback;
import com.talvavan.pay.http.PayRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.OrderAsync;
import oms.mmc.pay.util.MMCPayUtil;
import oms.mmc.tools.Umeng;
import oms.mmc.util.SPUtils;

/**
 * Google Play 支付帮助类
 */
public class GMPayHelper {

    private final String payChannel = "gmPay";
    /**
     * Key under which SPUtils keeps the single purchase token still awaiting consumption; an empty
     * value means none is pending.
     */
    private final String purchaseTokenKey = "PURCHASETOKEN_KEY";

    /**
     * Set by querySkuDetails and startPay. It is the context for string resources, SPUtils and the
     * BillingClient builder, so it must be set before initBillingClient runs.
     */
    private Activity activity;
    /**
     * Replaced on each initBillingClient call and null before the first one; querySkuDetails
     * checks for null to decide whether to connect first.
     */
    private BillingClient billingClient;

    /**
     * Own order id. It is passed back unchanged in onPayResult and written into the account
     * identifier JSON of the billing flow.
     */
    private String orderId;
    private String productId;
    //旧的订阅的sku
    private String oldSku;
    /**
     * Token of the subscription being replaced. Together with oldSku it sends launchPurchaseFlow
     * down the upgrade path, and it is the token placed in the update params.
     */
    private String oldPurchaseToken;

    /**
     * Chooses SUBS or INAPP for the detail query, and acknowledge or consume for finished
     * purchases.
     */
    private boolean subscription;

    private OnGmpayListener payListener;
    /**
     * One-shot callback for a connection started by querySkuDetails; it is cleared after a
     * successful setup but kept after a failure.
     */
    private GmInitCallback initCallback;

    /**
     * Outlives individual payments; only applyUpgradeAndLaunch writes it.
     */
    private Purchase oldPurchase;

    /**
     * The holder class is initialised on the first call, and the JVM runs class initialisation
     * once under its own lock, so exactly one instance exists without extra synchronisation.
     */
    public static GMPayHelper getInstance() {
        return SingletonInstance.getInstance();
    }

    private GMPayHelper() {

    }

    private static class SingletonInstance {
        private static final GMPayHelper instance = new GMPayHelper();

        static GMPayHelper getInstance() {
            return instance;
        }
    }

    private void launchBillingFlow(Activity activity, BillingFlowParams.Builder builder) {
        billingClient.launchBillingFlow(activity, builder.build());
    }

    /**
     * 生成订单信息
     */
    public static String buildOrderInfo(Activity activity, String orderId, String serviceId, String serviceName, MMCPayController.ServiceContent content, String logId, String customUserName, int serviceType) {
        // the device's id, as every other pay app's order names it: the device's orders are recovered by it
        String deviceId = MMCPayUtil.getDeviceId(activity);
        // Device id and channel code come from MMCPayUtil; the remaining order fields are
        // literals. Only content's text is read, so content must be non-null.
        String channelCode = MMCPayUtil.getChannelCode(activity);
        return OrderAsync.buildOrderJson("1", serviceId, serviceName, content.getContent(), channelCode, "5", orderId, deviceId, "CN", logId, customUserName, serviceType).toString();
    }


    /**
     * 查询商品信息，结果在主线程回调
     *
     * @param activity     上下文
     * @param productIds   商品sku列表
     * @param productType  商品sku类型
     * @param queryListener 商品请求回调
     */
    public void querySkuDetails(Activity activity, List<String> productIds, String productType, final ProductDetailsResponseListener queryListener) {
        // Stored because the init callback and initBillingClient read the activity field, not this
        // parameter.
        this.activity = activity;

        QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder();
        // One Product entry per id, all with the same type; for example ids ["a","b"] with INAPP
        // give two INAPP entries.
        List<QueryProductDetailsParams.Product> products = new ArrayList<>(productIds.size());
        for (String productId : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build());
        }
        builder.setProductList(products);
        // With no client yet, the query is parked in initCallback and runs only after
        // startConnection(true) reports a successful setup; the captured builder keeps the same
        // product list.
        if (billingClient == null) {
            GmInitCallback gmInitCallback = new GmInitCallback() {
                @Override
                public void onInitSuccess() {
                    getBillingClient().queryProductDetailsAsync(builder.build(), (billingResult, list) -> GMPayHelper.this.postProductDetailsToMain(queryListener, billingResult, list));
                }

                @Override
                public void onInitFailed() {

                }
            };

            initCallback = gmInitCallback;

            initBillingClient();

            startConnection(true);
        } else {
            // When a client already exists, as on startPay's path where setup has just succeeded,
            // the query goes out at once.
            getBillingClient().queryProductDetailsAsync(builder.build(), (billingResult, list) -> GMPayHelper.this.postProductDetailsToMain(queryListener, billingResult, list));
        }


    }

    private void postProductDetailsToMain(ProductDetailsResponseListener listener, BillingResult billingResult, List<ProductDetails> list) {
        // On the main thread the listener is called synchronously; from any other thread it is
        // posted to a main-looper Handler, so it always runs on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            listener.onProductDetailsResponse(billingResult, list);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> listener.onProductDetailsResponse(billingResult, list));
        }
    }

    private void initBillingClient() {
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
                int responseCode = billingResult.getResponseCode();

                // Each purchase is reported before acknowledgement or consumption is requested.
                // orderId is this helper's field at callback time, nonce is Play's order id for
                // the purchase, and the status is the literal 0.
                if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase purchase : purchases) {
                        String nonce = purchase.getOrderId();
                        if (getPayListener() != null) {
                            getPayListener().onPayResult(orderId, 0, nonce, purchase.getPurchaseToken());
                        }

                        if (isSubscription()) {
                            //订阅商品只做确认
                            acknowledgePurchase(purchase);
                        } else {
                            //消耗性商品直接消耗
                            consumePurchase(purchase.getPurchaseToken());
                        }
                    }
                } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // 用户取消了应该付款流。
                    if (getPayListener() != null) {
                        // Cancellation reports onPayFailed with an empty string, kept apart from
                        // other errors.
                        getPayListener().onPayFailed("");
                    }
                } else {
                    if (getPayListener() != null) {
                        // Any other code, and also OK with a null list, lands here with the
                        // localised failure text followed by Play's debug message.
                        getPayListener().onPayError("", getActivity().getString(R.string.pay_gm_pay_fail) + billingResult.getDebugMessage());
                    }
                }
            }
        };

        // Built from the activity field, which callers set beforehand. The listener above receives
        // purchase updates for this client.
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener).build();
    }

    /**
     * 发起支付，订阅升级时需传入旧的sku和购买token
     */
    public void startPay(Activity activity, String orderId, String productId, String oldSku, String purchaseToken, boolean isSubscription, OnGmpayListener listener) {
        // All pay state lives in the shared fields, so this call overwrites whatever an earlier
        // payment left there.
        this.activity = activity;
        this.orderId = orderId;
        this.productId = productId;
        this.oldSku = oldSku;
        this.oldPurchaseToken = purchaseToken;

        this.subscription = isSubscription;
        this.payListener = listener;
        // A new client is built and connected for every payment; the detail query and launch
        // happen in startConnection's success path.
        initBillingClient();
        startConnection(false);
    }

    public void pay(Activity activity, String orderId, String productId, OnGmpayListener listener) {
        // One-time product: no upgrade data, and the purchase is consumed afterwards.
        startPay(activity, orderId, productId, null, null, false, listener);
    }

    public void startSubscription(Activity activity, String orderId, String productId, String oldSku, String purchaseToken, OnGmpayListener listener) {
        // Subscription: acknowledged after purchase. When oldSku and purchaseToken are both
        // non-null, the launch replaces that subscription.
        startPay(activity, orderId, productId, oldSku, purchaseToken, true, listener);
    }

    /**
     * With onlyInitClient true, as used by querySkuDetails, a successful setup only fires
     * initCallback. With false, a successful setup runs the payment: leftover consumption, detail
     * query and launch.
     */
    private void startConnection(boolean onlyInitClient) {
        BillingClientStateListener stateListener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();

                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    if (onlyInitClient) {
                        if (getInitCallback() != null) {
                            getInitCallback().onInitSuccess();
                        }
                        // Cleared so a later connection does not run this query again.
                        initCallback = null;
                        return;
                    }

                    // The saved token is consumed without waiting for its result, so the detail
                    // query below runs alongside it.
                    String purchaseToken = (String) SPUtils.get(GMPayHelper.this.getActivity(), purchaseTokenKey, "");
                    if (!TextUtils.isEmpty(purchaseToken)) {
                        //先进行消耗订单操作，防止有遗漏的订单
                        consumePurchase(purchaseToken);
                    }

                    List<String> skuList = new ArrayList<>();
                    skuList.add(getProductId());
                    String skuType = isSubscription() ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
                    // billingClient is set by now, so querySkuDetails queries directly and this
                    // lambda runs on the main thread.
                    querySkuDetails(getActivity(), skuList, skuType, (billingResult1, skuDetailsList) -> {

                        String currentSku = getProductId();
                        billingResult1.getResponseCode();

                        // Only the first detail is used, since only one id was requested, and it
                        // is cached in GmCachedSkuInfoManager before launch. An empty list reports
                        // onPayError with the detail-check failure text.
                        if (skuDetailsList.size() > 0) {
                            ProductDetails details = skuDetailsList.get(0);
                            GmCachedSkuInfoManager.getInstance().addDetails(details);

                            launchPurchaseFlow(GMPayHelper.this.getActivity(), details);
                        } else {
                            if (GMPayHelper.this.getPayListener() != null) {
                                GMPayHelper.this.getPayListener().onPayError("", getActivity().getString(R.string.pay_gm_check_detail_fail) + billingResult1.getDebugMessage());
                            }
                        }
                    });
                } else {
                    // A failed setup notifies both callbacks whichever mode started the
                    // connection, so a pay listener kept from an earlier startPay also hears of a
                    // failed query-only connection.
                    if (getInitCallback() != null) {
                        getInitCallback().onInitFailed();
                    }
                    if (GMPayHelper.this.getPayListener() != null) {
                        GMPayHelper.this.getPayListener().onPayError("", getActivity().getString(R.string.pay_gm_pay_connet_fail));
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect notifies both callbacks; nothing here reconnects.
                if (GMPayHelper.this.getPayListener() != null) {
                    GMPayHelper.this.getPayListener().onPayError("", getActivity().getString(R.string.pay_gm_pay_connet_fail));
                }
                if (getInitCallback() != null) {
                    getInitCallback().onInitFailed();
                }
            }
        };

        billingClient.startConnection(stateListener);
    }

    private void launchPurchaseFlow(Activity activity, ProductDetails skuDetails) {
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();

        // The environment value follows PayRequest's sandbox flag.
        String env = PayRequest.isSandboxEnabled() ? "sandbox" : "production";

        // The account identifier is order JSON, so orderId "A1" gives {"orderId":"A1"}. The
        // profile identifier is {"environment":"sandbox"} or {"environment":"production"}.
        JsonObject object = new JsonObject();
        object.addProperty("orderId", orderId);
        String obfuscatedAccountId = object.toString();

        JsonObject object2 = new JsonObject();
        object2.addProperty("environment", env);
        String obfuscatedProfileId = object2.toString();

        BillingFlowParams.ProductDetailsParams.Builder productDetails = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(skuDetails);

        //如果是订阅的，这里需设置订阅商品的offer token
        if (skuDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
            // Expects the subscription to have at least one offer and uses the first offer's
            // token.
            ProductDetails.SubscriptionOfferDetails offerDetails = skuDetails.getSubscriptionOfferDetails().get(0);
            String token = offerDetails.getOfferToken();
            productDetails.setOfferToken(token);
        }

        List<BillingFlowParams.ProductDetailsParams> productDetailsList = Collections.singletonList(productDetails.build());
        builder.setProductDetailsParamsList(productDetailsList);

        // Both old values must be non-null to take this path. It returns before the JSON
        // identifiers above are set; applyUpgradeAndLaunch uses the old purchase's identifiers
        // instead.
        if (oldSku != null && oldPurchaseToken != null) {
            //订阅升级降级处理，查询到已购订阅后再发起支付
            QueryPurchasesParams objectQuery = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
            billingClient.queryPurchasesAsync(objectQuery, (billingResult, list) -> {
                applyUpgradeAndLaunch(builder, activity, billingResult, list);
            });
            return;
        }

        builder.setObfuscatedAccountId(obfuscatedAccountId);
        builder.setObfuscatedProfileId(obfuscatedProfileId);

        launchBillingFlow(activity, builder);
    }


    /**
     * Acts only in state PURCHASED and when isAcknowledged() is false. Pending purchases are left untouched.
     */
    private void acknowledgePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        int responseCode = billingResult.getResponseCode();
                    }
                });
            }
        }
    }


    /**
     * Only one token fits under purchaseTokenKey, so consuming a second purchase before the first
     * succeeds overwrites the first one's saved token.
     */
    private void consumePurchase(String purchaseToken) {
        //保存在本地，防止遗漏消耗的订单
        SPUtils.put(activity, purchaseTokenKey, purchaseToken);

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();

                // Clearing to an empty string satisfies the isEmpty check in startConnection. On
                // failure the token stays saved and an event with the code and message is logged,
                // so the next payment's setup retries it.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    SPUtils.put(getActivity(), purchaseTokenKey, "");
                } else {
                    Umeng.trackEventWithLabel(getActivity(), "mmc_gm_pay_info", "消耗商品失败 Code:" + responseCode + " Message:" + debugMessage);
                }

            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Takes the first owned subscription. When the list is empty, oldPurchase keeps the value from
     * an earlier call. Nothing is launched, and no callback is made, if there is no old purchase
     * or its getAccountIdentifiers() is null. The replacement uses oldPurchaseToken from startPay, not the queried
     * purchase's token.
     */
    private void applyUpgradeAndLaunch(BillingFlowParams.Builder builder, Activity activity, BillingResult billingResult, List<Purchase> list) {
        //只取第一个已购订阅
        if (!list.isEmpty()) oldPurchase = list.get(0);
        // The new flow takes its account and profile identifiers from the old purchase, not from
        // JSON built for the current order.
        if (oldPurchase != null && oldPurchase.getAccountIdentifiers() != null) {
            //订阅升级，需要把旧的订阅的token传递过去
            builder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(oldPurchaseToken).setSubscriptionReplacementMode(1).build());

            String obfuscatedAccountId = oldPurchase.getAccountIdentifiers().getObfuscatedAccountId();
            String obfuscatedProfileId = oldPurchase.getAccountIdentifiers().getObfuscatedProfileId();
            builder.setObfuscatedAccountId(obfuscatedAccountId);
            builder.setObfuscatedProfileId(obfuscatedProfileId);
            launchBillingFlow(activity, builder);
        }
    }

    /**
     * Package-private so that PurchasesQueryInitCallback can deliver purchases on the main thread.
     */
    void postPurchasesToMain(GmQuerySkuCallback queryCallback, List<Purchase> list) {
        // Same main-thread hand-off as postProductDetailsToMain, applied to purchase lists.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            queryCallback.onPurchasesQueried(list);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> queryCallback.onPurchasesQueried(list));
        }
    }

    private Activity getActivity() {
        return this.activity;
    }

    private OnGmpayListener getPayListener() {
        return payListener;
    }


    private GmInitCallback getInitCallback() {
        return initCallback;
    }

    /**
     * Package-private for PurchasesQueryInitCallback.
     */
    BillingClient getBillingClient() {
        return this.billingClient;
    }

    private boolean isSubscription() {
        return subscription;
    }

    private String getProductId() {
        return productId;
    }

    /**
     * All three fields must be assigned before onInitSuccess runs, and helper must already hold a
     * built client.
     */
    static class PurchasesQueryInitCallback implements GmInitCallback {

        QueryPurchasesParams queryParams;
        GmQuerySkuCallback queryCallback;
        GMPayHelper helper;

        @Override
        public void onInitSuccess() {
            // The purchase list is handed to queryCallback on the main thread through
            // postPurchasesToMain.
            helper.getBillingClient().queryPurchasesAsync(queryParams, (billingResult, list) -> helper.postPurchasesToMain(queryCallback, list));
        }

        @Override
        public void onInitFailed() {

        }
    }
}
