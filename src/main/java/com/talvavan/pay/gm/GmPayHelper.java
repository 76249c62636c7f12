/*
 * Runs one Google Play Billing purchase at a time through a shared instance. init stores the order
 * context in fields, builds the BillingClient once and connects. On connection it consumes any
 * token saved by an earlier unfinished consume, takes product details from GmCachedSkuInfoManager
 * or queries them, and launches the billing flow. The purchase listener reports each purchase to
 * the server, acknowledges subscriptions or consumes one-time items, then blocks the screen with a
 * wait dialog while the server verifies the order, with a retry dialog on failure. A later init
 * overwrites the fields of any purchase still in progress.
 */
package com.talvavan.pay.gm;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.JsonObject;
import com.talvavan.pay.IPayEventHandle;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.PayWaitDialog;
import com.talvavan.pay.ProductDetailsParseUtil;
import com.talvavan.pay.R;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.http.PayRequest;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpErrorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oms.mmc.tools.Umeng;
import oms.mmc.util.SPUtils;

import org.json.JSONObject;

public class GmPayHelper {

    private final String tag = "gmPay";

    /**
     * Preference key under which consumePurchase stores the token being consumed; onConsumeResult
     * clears it on success, so a non-empty value at the next purchase connection means an earlier
     * consume did not finish.
     */
    private final String purchaseTokenKey = "PURCHASETOKEN_KEY";
    /**
     * Receives the outcome of the current purchase (cancel, failure with a message, or success
     * after server verification) and is replaced on every init.
     */
    private GmPayCallback payCallback;

    private String channelId;
    private String orderId;
    private String productId;
    /**
     * launchPurchaseFlow takes the subscription-replacement path only when both this and
     * oldPurchaseToken are non-null; initSimple passes null for both.
     */
    private String oldProductId;
    private String oldPurchaseToken;
    private String paymentId;

    /**
     * 跳过Google订单验证
     */
    private boolean skipVerify = false;
    /**
     * Selects subscription handling (acknowledge, then verifySubscription after a delay, SUBS
     * queries) or one-time handling (consume, then verifyGooglePurchase, INAPP queries).
     */
    private boolean isSubscription = false;

    /**
     * Context for the client, preferences, dialogs and string resources; queryProductDetails also
     * overwrites it.
     */
    private Activity activity;

    /**
     * Created on the first init or queryProductDetails and reused afterwards, while
     * connectBillingClient starts a new connection on each init.
     */
    private BillingClient billingClient;

    /**
     * Set by launchPurchaseFlow and converted with ProductDetailsParseUtil for the success
     * callback.
     */
    private ProductDetails productDetails;

    /**
     * One-shot listener for a connection started with isInit true; cleared after a successful
     * setup.
     */
    private GmInitCallback initCallback;

    /**
     * Latest subscription found while replacing a subscription; it is kept across calls, so when a
     * later query returns an empty list the value from an earlier query stays.
     */
    private Purchase pendingPurchase;

    /**
     * Private so the holder class is the only creator of the instance.
     */
    private GmPayHelper() {
    }

    /**
     * 获取价格信息
     */
    public static Pair<String, Long> getPriceFromDetails(GmProductDetails productDetails) {
        // Returns (string, micros) for a GmProductDetails: a subscription uses the first pricing
        // phase of its first offer and yields that phase's formatted price, a one-time product
        // yields its currency code. With no offer or no phase the result is ("", 0). Micros are
        // millionths of a unit, so 4990000 is 4.99.
        long priceMicros;
        String priceCurrencyCode;
        String formattedPrice = "";
        if (productDetails.getProductType().equals(BillingClient.SkuType.SUBS)) {
            List<GmProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetails.getSubscriptionOfferDetailsList();
            if (null != subscriptionOfferDetails && subscriptionOfferDetails.size() > 0) {
                GmProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.get(0).getPricingPhases();
                if (pricingPhases.getPricingPhaseList().size() > 0) {
                    priceMicros = pricingPhases.getPricingPhaseList().get(0).getPriceAmountMicros();
                    priceCurrencyCode = pricingPhases.getPricingPhaseList().get(0).getFormattedPrice();
                } else {
                    priceMicros = 0;
                    priceCurrencyCode = formattedPrice;
                }
            } else {
                priceMicros = 0;
                priceCurrencyCode = formattedPrice;
            }
        } else {
            priceMicros = productDetails.getPriceAmountMicros();
            priceCurrencyCode = productDetails.getPriceCurrencyCode();
        }
        return new Pair<>(priceCurrencyCode, priceMicros);
    }

    /**
     * The holder class is initialised on first access, so the instance is created lazily and
     * exactly once under JVM class-initialisation rules.
     */
    public static GmPayHelper getInstance() {
        return SingletonInstance.getInstance();
    }

    /**
     * 单例
     */
    private static class SingletonInstance {
        private static final GmPayHelper instance = new GmPayHelper();

        static GmPayHelper getInstance() {
            return instance;
        }
    }

    /**
     * 获取价格信息
     */
    public static Pair<String, Long> getPriceFromProductDetails(ProductDetails productDetails) {
        // Same selection as getPriceFromDetails but on Play's ProductDetails, and the string is
        // the currency code in every priced case; a one-time product without offer details also
        // yields ("", 0). Example: a first phase of 9990000 micros in USD gives ("USD", 9990000).
        long priceMicros;
        String priceCurrencyCode;
        String formattedPrice = "";
        if (productDetails.getProductType().equals(BillingClient.SkuType.SUBS)) {
            List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();
            if (null != subscriptionOfferDetails && subscriptionOfferDetails.size() > 0) {
                ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.get(0).getPricingPhases();
                if (pricingPhases.getPricingPhaseList().size() > 0) {
                    priceMicros = pricingPhases.getPricingPhaseList().get(0).getPriceAmountMicros();
                    priceCurrencyCode = pricingPhases.getPricingPhaseList().get(0).getPriceCurrencyCode();
                } else {
                    priceMicros = 0;
                    priceCurrencyCode = formattedPrice;
                }
            } else {
                priceMicros = 0;
                priceCurrencyCode = formattedPrice;
            }
        } else {
            ProductDetails.OneTimePurchaseOfferDetails one = productDetails.getOneTimePurchaseOfferDetails();
            if (null != one) {
                priceMicros = one.getPriceAmountMicros();
                priceCurrencyCode = one.getPriceCurrencyCode();
            } else {
                priceMicros = 0;
                priceCurrencyCode = formattedPrice;
            }

        }
        return new Pair<>(priceCurrencyCode, priceMicros);
    }

    /**
     * 调起支付
     */
    public void launchPurchaseFlow(Activity activity, ProductDetails productDetails) {
        // Saved so a later verification success can report the product bought.
        this.productDetails = productDetails;

        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        String environmentMode = PayRequest.isSandboxEnabled() ? "sandbox" : "production";
        JsonObject obfuscatedAccountId = new JsonObject();
        obfuscatedAccountId.addProperty("orderId", this.orderId);
        obfuscatedAccountId.addProperty("channelId", this.channelId);
        String accountIdStr = obfuscatedAccountId.toString();
        JsonObject obfuscatedProfileId = new JsonObject();
        obfuscatedProfileId.addProperty("paymentId", this.paymentId);
        obfuscatedProfileId.addProperty("environment", environmentMode);
        String profileIdStr = obfuscatedProfileId.toString();

        BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder = BillingFlowParams
                .ProductDetailsParams
                .newBuilder()
                .setProductDetails(productDetails);
        // Subscriptions need an offer token, so a subscription product must have at least one
        // offer; the first offer is used.
        if (productDetails.getProductType().equals(BillingClient.SkuType.SUBS)) {
            productDetailsParamsBuilder.setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken());
        }
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = Collections.singletonList(productDetailsParamsBuilder.build());

        builder.setProductDetailsParamsList(productDetailsParamsList);

        if (oldProductId != null && oldPurchaseToken != null) {
            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS).build();
            billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, purchases) -> {
                // Only the first returned subscription is used, and the query's response code is
                // not checked.
                if (!purchases.isEmpty()) {
                    pendingPurchase = purchases.get(0);
                }

                if (pendingPurchase != null && pendingPurchase.getAccountIdentifiers() != null) {
                    BillingFlowParams.SubscriptionUpdateParams updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(oldPurchaseToken).setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION).build();

                    builder.setSubscriptionUpdateParams(updateParams);

                    String obfuscatedAccountIdExisting = pendingPurchase.getAccountIdentifiers().getObfuscatedAccountId();
                    String obfuscatedProfileIdExisting = pendingPurchase.getAccountIdentifiers().getObfuscatedProfileId();

                    builder.setObfuscatedAccountId(obfuscatedAccountIdExisting);
                    builder.setObfuscatedProfileId(obfuscatedProfileIdExisting);

                    launchBillingFlow(activity, builder);
                }
            });

        } else {
            builder.setObfuscatedAccountId(accountIdStr);
            builder.setObfuscatedProfileId(profileIdStr);
        }

        // Reached on both paths, without waiting for the asynchronous purchase query above.
        launchBillingFlow(activity, builder);
    }

    /**
     * 拉起支付
     */
    private void launchBillingFlow(Activity activity, BillingFlowParams.Builder billingFlowParamsBuilder) {
        // The builder is only built here, so settings added by the query callback are included
        // when that launch runs.
        BillingFlowParams billingFlow = billingFlowParamsBuilder.build();

        billingClient.launchBillingFlow(activity, billingFlow);
    }

    private void initBillingClient() {
        // The listener receives every purchase update for this client and reads the current order
        // fields at call time, so it stays valid across inits.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
                // Every returned purchase is uploaded to the server before the response code is
                // checked; subscriptions pass the token in a later slot and leave the early token
                // slot empty, one-time items do the reverse.
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        if (isSubscription) {
                            PayRequest.uploadGoogleOrder(getActivity(),
                                    "subscribe",
                                    "",
                                    "",
                                    channelId,
                                    orderId,
                                    paymentId,
                                    purchase.getOrderId(),
                                    productId,
                                    purchase.getPurchaseToken(),
                                    productId
                            );
                        } else {
                            PayRequest.uploadGoogleOrder(getActivity(),
                                    "one_time",
                                    "normal",
                                    purchase.getPurchaseToken(),
                                    channelId,
                                    orderId,
                                    paymentId,
                                    purchase.getOrderId(),
                                    productId,
                                    "",
                                    ""
                            );

                        }
                    }
                }
                int responseCode = billingResult.getResponseCode();
                // Fulfilment runs only for OK with a list: subscriptions are acknowledged and
                // verified after one second; one-time items are consumed and, since isSub is true
                // here, also verified after one second.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchases != null) {
                    for (Purchase purchase : purchases) {
                        if (isSubscription) {
                            acknowledgePurchase(purchase);
                            showVerifyWaitDelayed(purchase.getPurchaseToken(), purchase.getOrderId(), purchase);
                        } else {
                            consumePurchase(purchase.getPurchaseToken());
                            showVerifyWait(purchase.getPurchaseToken(), purchase.getOrderId(), purchase, true);
                        }
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    if (payCallback != null) {
                        payCallback.onCancel();
                    }
                } else {
                    // Any other code, including OK with a null list, reports failure with Play's
                    // debug message appended.
                    if (payCallback != null) {
                        payCallback.onPayFailed(getActivity().getString(R.string.pay_gm_pay_fail) + billingResult.getDebugMessage());
                    }
                }
            }
        }).build();
    }

    /**
     * 消耗商品
     */
    private void consumePurchase(String orderNo) {

        // The token is stored before consuming so that, if the consume never completes, the next
        // purchase connection consumes it again.
        SPUtils.put(activity, purchaseTokenKey, orderNo);

        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(orderNo).build();
        billingClient.consumeAsync(consumeParams, (billingResult, outToken) -> onConsumeResult(billingResult, outToken));
    }

    /**
     * 消耗商品结果
     */
    private void onConsumeResult(BillingResult result, String outToken) {

        int responseCode = result.getResponseCode();
        // Code 0 is BillingResponseCode.OK; only then is the saved token cleared.
        if (result.getResponseCode() == 0) {
            SPUtils.put(activity, purchaseTokenKey, "");
        } else {
            // On failure the token stays saved and an analytics event records the code and
            // message.
            Umeng.trackEventWithLabel(activity, "mmc_gm_pay_info", "消耗商品失败 Code:" + result.getResponseCode() + " Message:" + result.getDebugMessage());
        }
    }

    /**
     * 确认Google支付订单
     */
    private void acknowledgePurchase(Purchase purchase) {
        //如果未确认 则确认订单
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            // Only purchases in PURCHASED state that are not yet acknowledged are acknowledged; a
            // pending purchase is left alone here.
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

            billingClient.acknowledgePurchase(params, result -> handleAcknowledgeResult(result));
        }
    }

    /**
     * 处理确认结果
     */
    private void handleAcknowledgeResult(BillingResult result) {
        int responseCode = result.getResponseCode();
    }

    /**
     * 发起连接
     */
    private void connectBillingClient(boolean isInit) {
        // isInit true only reports to initCallback (used by queryProductDetails); false continues
        // the purchase set up by init.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    if (isInit) {
                        if (initCallback != null) {
                            initCallback.onInitSuccess();
                        }

                        // Cleared so a later disconnect does not report failure to a finished
                        // init.
                        initCallback = null;
                    } else {
                        // Finishes a consume left over from an earlier purchase before the new one
                        // starts.
                        String orderNo = (String) SPUtils.get(getActivity(), purchaseTokenKey, "");
                        if (!TextUtils.isEmpty(orderNo)) {
                            consumePurchase(orderNo);
                        }
                        // Cached details skip a network query; on a miss the product is queried
                        // with the type matching isSubscription and the result goes to
                        // onDetailsQueried.
                        ProductDetails details = GmCachedSkuInfoManager.getInstance().findDetailsBySku(productId);
                        if (details != null) {
                            launchPurchaseFlow(getActivity(), details);
                        } else {
                            ArrayList<String> skusList = new ArrayList<>();
                            skusList.add(productId);
                            String sType = isSubscription ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
                            queryProductDetails(getActivity(), skusList, sType, (billingResult1, skuDetailsList) -> onDetailsQueried(billingResult1, skuDetailsList));
                        }
                    }
                } else {

                    // Failure goes to both listeners because the same connection code serves
                    // init-only and purchase connections.
                    if (initCallback != null) {
                        initCallback.onInitFailed();
                    }

                    if (payCallback != null) {
                        payCallback.onPayFailed(getActivity().getString(R.string.pay_gm_pay_connet_fail));
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is reported as a failure to both listeners; no reconnection is
                // attempted here.
                if (payCallback != null) {
                    payCallback.onPayFailed(getActivity().getString(R.string.pay_gm_pay_connet_fail));
                }

                if (initCallback != null) {
                    initCallback.onInitFailed();
                }
            }

            private void onDetailsQueried(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                String productId1 = productId;
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();

                // Only the first returned detail is cached and bought; an empty list fails the
                // purchase with the debug message appended.
                if (productDetailsList.size() > 0) {
                    GmCachedSkuInfoManager.getInstance().addDetails(productDetailsList.get(0));
                    ProductDetails details = productDetailsList.get(0);
                    launchPurchaseFlow(getActivity(), details);
                } else {
                    if (payCallback != null) {
                        payCallback.onPayFailed(getActivity().getString(R.string.pay_gm_check_detail_fail) + debugMessage);
                    }
                }
            }
        });
    }

    /**
     * 初始化
     */
    public void init(Activity activity,
                     String orderId,
                     String productId,
                     String oldProductId,
                     String oldPurchaseToken,
                     String channelId,
                     String paymentId,
                     boolean skipVerify,
                     boolean isSubscription,
                     GmPayCallback payCallback) {
        // Overwrites all order fields of the shared instance; the purchase itself continues in
        // onBillingSetupFinished after the connection below.
        this.activity = activity;
        this.productId = productId;
        this.oldProductId = oldProductId;
        this.oldPurchaseToken = oldPurchaseToken;
        this.orderId = orderId;
        this.channelId = channelId;
        this.paymentId = paymentId;
        this.skipVerify = skipVerify;
        this.isSubscription = isSubscription;
        this.payCallback = payCallback;

        // The client and its listener are built once; later inits reuse it.
        if (billingClient == null) {
            initBillingClient();
        }
        connectBillingClient(false);
    }

    public void initSimple(Activity activity,
                           String orderId,
                           String productId,
                           String channelId,
                           String paymentId,
                           boolean skipVerify,
                           GmPayCallback payCallback) {
        // One-time purchase: no subscription to replace.
        init(activity, orderId, productId, null, null, channelId, paymentId, skipVerify, false, payCallback);
    }

    public void initSubscription(Activity activity,
                                 String orderId,
                                 String productId,
                                 String oldProductId,
                                 String oldPurchaseToken,
                                 String channelId,
                                 String paymentId,
                                 boolean skipVerify,
                                 GmPayCallback payCallback) {
        // Subscription purchase; a non-null old product and token request replacement of the
        // existing subscription.
        init(activity, orderId, productId, oldProductId, oldPurchaseToken, channelId, paymentId, skipVerify, true, payCallback);
    }

    /**
     * 查询商品详情
     */
    public void queryProductDetails(Activity activity,
                                    List<String> skuList,
                                    String skuType,
                                    ProductDetailsResponseListener listener) {
        // Stored because a client created below needs it as context.
        this.activity = activity;
        QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder();
        // Every id is queried with the same product type.
        List<QueryProductDetailsParams.Product> items = new ArrayList<>(skuList.size());
        for (String sku : skuList) {
            items.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(skuType).build());
        }
        builder.setProductList(items);

        // Without a client the query is deferred to initCallback and runs once
        // connectBillingClient(true) succeeds; if setup fails, the listener is never called.
        if (billingClient == null) {
            initCallback = new GmInitCallback() {
                @Override
                public void onInitSuccess() {
                    billingClient.queryProductDetailsAsync(builder.build(), (result1, productDetailsList) ->
                            relayProductDetails(listener, result1, productDetailsList));
                }

                @Override
                public void onInitFailed() {

                }
            };
            initBillingClient();
            connectBillingClient(true);
            return;
        }


        billingClient.queryProductDetailsAsync(builder.build(), (result1, productDetailsList) ->
                relayProductDetails(listener, result1, productDetailsList));
    }

    private void relayProductDetails(ProductDetailsResponseListener listener, BillingResult result1, List<ProductDetails> productDetailsList) {
        dispatchProductDetails(listener, result1, productDetailsList);
    }

    private void dispatchProductDetails(ProductDetailsResponseListener listener,
                                        BillingResult result,
                                        List<ProductDetails> details) {
        // Listeners are always invoked on the main thread: directly when already there, otherwise
        // posted to a main-looper Handler.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            listener.onProductDetailsResponse(result, details);
        } else {
            new Handler(Looper.getMainLooper())
                    .post(() -> listener.onProductDetailsResponse(result, details));
        }
    }

    /**
     * Package-level access to the client for PurchasesQueryInitCallback; null until init or
     * queryProductDetails has run.
     */
    static BillingClient getBillingClient(GmPayHelper helper) {
        return helper.billingClient;
    }

    /**
     * Lets package classes deliver purchase query results on the main thread.
     */
    static void relayDispatchPurchases(GmPayHelper helper, GmQuerySkuCallback querySkuCallback, List<Purchase> purchases) {
        helper.dispatchPurchases(querySkuCallback, purchases);
    }

    private void dispatchPurchases(GmQuerySkuCallback querySkuCallback,
                                   List<Purchase> purchases) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            querySkuCallback.onPurchasesQueried(purchases);
        } else {
            new Handler(Looper.getMainLooper())
                    .post(() -> querySkuCallback.onPurchasesQueried(purchases));
        }
    }

    /**
     * 显示等待框
     */
    private void showVerifyWaitDelayed(String orderNo, String productCode, Purchase purchase) {

        // Without an activity nothing is shown or verified.
        if (activity == null) {
            return;
        }
        // Non-cancelable wait dialog, then subscription verification through requestOrderVerify
        // after one second; the callbacks dismiss the dialog.
        PayWaitDialog dialog = new PayWaitDialog(activity);
        dialog.setCancelable(false);
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            requestOrderVerify(orderNo, productCode, dialog, purchase);
        }, 1000);
    }

    /**
     * 显示等待框
     */
    private void showVerifyWait(String orderNo, String productCode, Purchase purchase, boolean isSub) {

        // Unlike the subscription variant, this also stops when the activity is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PayWaitDialog dialog = new PayWaitDialog(activity);
        dialog.setCancelable(false);
        dialog.show();
        // isSub true delays verification by one second, false (as the retry dialog passes)
        // verifies at once; both end in requestOrderVerifyNow.
        if (isSub) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                requestOrderVerifyDelayed(dialog, orderNo, productCode, purchase);
            }, 1000);
        } else {
            requestOrderVerifyNow(dialog, orderNo, productCode, purchase);
        }
    }

    private void requestOrderVerifyDelayed(PayWaitDialog dialog, String orderNo, String productCode, Purchase purchase) {
        requestOrderVerifyNow(dialog, orderNo, productCode, purchase);
    }

    /**
     * Verifies a subscription with the server, passing the purchase token as orderNo and Play's
     * order id as productCode. Both callbacks stop if the activity is gone, dismiss the wait
     * dialog, and show the retry dialog unless the body is JSON whose result equals "success".
     */
    private void requestOrderVerify(String orderNo, String productCode, PayWaitDialog dialog, Purchase purchase) {
        Umeng.trackEventWithLabel(activity, "mmc_gm_pay_info", "请求校验订单");
        PayRequest.verifySubscription(activity, orderNo, channelId, productId, this.orderId, this.paymentId, productCode, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                if (PayHelper.isContextGone(getActivity())) {
                    return;
                }

                if (getActivity() != null) {
                    dialog.dismiss();
                }
                showRetryDialog(orderNo, productCode, purchase);

                Umeng.trackEventWithLabel(getActivity(), "mmc_gm_pay_info", "校验订单失败：" + HttpErrorUtil.parseError(response).getMessage() + " " + orderId);
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (PayHelper.isContextGone(getActivity())) {
                    return;
                }

                if (getActivity() != null) {
                    dialog.dismiss();
                }

                try {
                    // A body that is not JSON or lacks "result" throws and leads to the retry
                    // dialog, like any result other than "success".
                    JSONObject jsonObject = new JSONObject(response.body());
                    String result = jsonObject.getString("result");
                    if ("success".equals(result)) {
                        if (payCallback != null) {
                            payCallback.onPaySuccess(orderId, purchase, ProductDetailsParseUtil.toGmProductDetails(productDetails));
                        }
                        Umeng.trackEventWithLabel(getActivity(), "mmc_gm_pay_info", "校验订单成功");
                    } else {
                        showRetryDialog(orderNo, productCode, purchase);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showRetryDialog(orderNo, productCode, purchase);
                }
            }
        });
    }

    /**
     * Same flow as requestOrderVerify but through verifyGooglePurchase, used for one-time
     * purchases.
     */
    private void requestOrderVerifyNow(@NonNull Dialog dialog, String orderNo, String productCode, Purchase purchase) {
        Umeng.trackEventWithLabel(activity, "mmc_gm_pay_info", "请求校验订单");
        PayRequest.verifyGooglePurchase(activity, orderNo, channelId, productId, this.orderId, this.paymentId, productCode, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                if (PayHelper.isContextGone(getActivity())) {
                    return;
                }

                if (getActivity() != null) {
                    dialog.dismiss();
                }
                showRetryDialog(orderNo, productCode, purchase);

                Umeng.trackEventWithLabel(getActivity(), "mmc_gm_pay_info", "校验订单失败：" + HttpErrorUtil.parseError(response).getMessage() + " " + orderId);
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (PayHelper.isContextGone(getActivity())) {
                    return;
                }

                if (getActivity() != null) {
                    dialog.dismiss();
                }

                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String result = jsonObject.getString("result");
                    if ("success".equals(result)) {
                        if (payCallback != null) {
                            payCallback.onPaySuccess(orderId, purchase, ProductDetailsParseUtil.toGmProductDetails(productDetails));
                        }
                        Umeng.trackEventWithLabel(getActivity(), "mmc_gm_pay_info", "校验订单成功");
                    } else {
                        showRetryDialog(orderNo, productCode, purchase);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showRetryDialog(orderNo, productCode, purchase);
                }
            }
        });
    }

    private Activity getActivity() {
        return this.activity;
    }

    /**
     * 订单有效性校验失败
     */
    private void showRetryDialog(String orderNo, String productCode, Purchase purchase) {
        // With skipVerify the dialog has no retry: refresh reports failure and the support button
        // goes to the event handle. Otherwise retry starts a new verification, cancel reports
        // failure, and support goes to the event handle.
        if (skipVerify) {
            Umeng.trackEventWithLabel(activity, "mmc_gm_pay_info", "跳过验证弹框");
        } else {
            Umeng.trackEventWithLabel(activity, "mmc_gm_pay_info", "重试弹框");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.pay_gm_retry_dialog_title));
        if (skipVerify) {
            builder.setMessage(activity.getString(R.string.pay_gm_skip_verify_dialog_msg));
            // In skip mode this button ends the purchase by reporting failure to the caller.
            builder.setNegativeButton(activity.getString(R.string.pay_gm_retry_dialog_click_refresh), (dialog, which) -> {
                if (payCallback != null) {
                    payCallback.onPayFailed(getActivity().getString(R.string.pay_gm_verify_order_fail));
                }
                Umeng.trackEventWithLabel(getActivity(), "mmc_gm_pay_info", "跳过验证弹框--点击刷新");
            });
            builder.setNeutralButton(activity.getString(R.string.pay_gm_retry_dialog_kefu), (dialog, which) -> {
                // The global event handle, when set, is told the payment finished; payCallback is
                // not called on this path.
                IPayEventHandle handler = PayHelper.getEventHandle();
                if (null != handler) handler.onPayFinished(getActivity());

                Umeng.trackEventWithLabel(getActivity(), "mmc_gm_pay_info", "跳过验证弹框--点击联系客服");
            });
        } else {
            builder.setMessage(activity.getString(R.string.pay_gm_retry_dialog_msg));
            builder.setPositiveButton(activity.getString(R.string.pay_gm_retry_dialog_ok), (dialog, which) -> {
                // Subscriptions retry with the purchase's own token and order id after a delay;
                // one-time items reuse the arguments and verify immediately.
                if (isSubscription) {
                    showVerifyWaitDelayed(purchase.getPurchaseToken(), purchase.getOrderId(), purchase);
                } else {
                    showVerifyWait(orderNo, productCode, purchase, false);
                }
                Umeng.trackEventWithLabel(getActivity(), "mmc_gm_pay_info", "重试弹框--点击重试");
            });
            builder.setNegativeButton(activity.getString(R.string.pay_gm_retry_dialog_cancel), (dialog, which) -> {
                if (payCallback != null) {
                    payCallback.onPayFailed(getActivity().getString(R.string.pay_gm_verify_order_fail));
                }
                Umeng.trackEventWithLabel(getActivity(), "mmc_gm_pay_info", "重试弹框--点击取消");
            });
            builder.setNeutralButton(activity.getString(R.string.pay_gm_retry_dialog_kefu), (dialog, which) -> {
                IPayEventHandle handler = PayHelper.getEventHandle();
                if (null != handler) handler.onPayFinished(getActivity());

                Umeng.trackEventWithLabel(getActivity(), "mmc_gm_pay_info", "重试弹框--点击联系客服");
            });
        }
        // Not cancelable, so the user must press one of the buttons, each of which ends or
        // restarts the flow.
        builder.setCancelable(false);
        builder.show();
    }

}
