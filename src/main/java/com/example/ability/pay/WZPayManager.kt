/*
 * Answers Flutter method-channel calls for in-app billing by forwarding them to GmPayHelper and
 * turning its callbacks into replies on the MethodChannel.Result. Product queries are turned into
 * GoogleProductDetailsBean lists and sent as JSON. Purchase queries send either the
 * Gson-serialized purchases or one matching purchase's original JSON. Payments reply with a map
 * keyed by payResult. Every reply the code sends is a success call, and empty or absent data is
 * reported as null rather than as an error.
 */
package com.example.ability.pay

import android.app.Activity
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.talvavan.pay.bean.GmProductDetails
import com.example.ability.util.GsonUtils
import com.google.gson.Gson
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

object WZPayManager {
    /**
     * Both arguments are required. With an empty SKU list the reply is null and no query is made;
     * otherwise the helper's callback delivers the reply.
     */
    public fun queryProductDetails(call: MethodCall, result: MethodChannel.Result, activity: Activity) {
        val googleSkuList = call.argument<List<String>>("googleSkuList")!!
        val productType = call.argument<String>("productType")!!;
        if (googleSkuList!=null && googleSkuList.isNotEmpty()){
            GmPayHelper.getInstance().queryProductDetails(activity, googleSkuList, productType){ billingResult, productDetails ->
                replyProductDetails(result, billingResult, productDetails)
            }
        }else{
            result.success(null);
        }
    }

    public fun queryAllProducts(call: MethodCall, result: MethodChannel.Result, activity: Activity) {
        // Replies with every purchase the helper returns, unfiltered, as one JSON array, or null
        // if there are none.
        GmPayHelper.getInstance().queryPurchases(activity){ purchases ->
            replyJson(result, purchases)
        }
    }

    public fun queryPurchase(call: MethodCall, result: MethodChannel.Result, activity: Activity) {
        // The reply carries the original JSON of a purchased, acknowledged purchase for this SKU,
        // or null when none qualifies.
        val googleSku = call.argument<String>("googleSku")!!
        GmPayHelper.getInstance().queryPurchases(activity) { purchases ->
            replyPurchaseJson(result, googleSku, purchases)
        }
    }

    private fun replyProductDetails(result: MethodChannel.Result, billingResult: BillingResult, productDetails: List<ProductDetails>) {
        if (productDetails.isEmpty()) {
            result.success(null)
            return
        }
        val bean = mutableListOf<GoogleProductDetailsBean>()
        // Items that toProductBean cannot price, such as subscriptions with no offer or no phase,
        // are dropped. The JSON list can therefore be shorter than the query, even empty.
        for (details in productDetails) {
            val productBean = details.toProductBean()
            if (productBean != null){
                bean.add(productBean)
            }
        }
        result.success(GsonUtils.toJson(bean))
    }

    private fun replyJson(result: MethodChannel.Result, list: List<Purchase>?) {
        if (list == null || list.isEmpty()) {
            result.success(null)
            return
        }
        val jsonList = Gson().toJson(list)

        result.success(jsonList)
    }

    private fun replyPurchaseJson(result: MethodChannel.Result, productId: String, purchases: List<Purchase>?) {
        // Stays null unless some purchase passes every check below.
        var purchaseJson: String? = null
        if (purchases != null) {
            for (purchase in purchases) {
                val productIds: MutableList<String> = purchase.products
                val first = productIds.firstOrNull()
                // Only the first product id of each purchase is compared, so a purchase whose
                // product list holds this SKU in a later position is not matched.
                if (first == null || first != productId) {
                    continue
                }
                // In the billing library's PurchaseState constants, state 1 is PURCHASED, so
                // pending or unspecified purchases are skipped, as are unacknowledged ones.
                val isOk = purchase.purchaseState == 1 && purchase.isAcknowledged;
                if (!isOk) continue;

                try {
                    //不同类型 有不同的时间格式
                    val json = purchase.originalJson
                    val jsonObject = JSONObject(json)
                    if (jsonObject.has("expiryTimeMillis")) {
                        val expiryTimeMillis = jsonObject.getLong("expiryTimeMillis")
                        val currentTimeMillis = System.currentTimeMillis()
                    }
                    // If the original JSON fails to parse, the exception is printed and this
                    // purchase is skipped. When several purchases pass, the last one in the list
                    // overwrites the earlier ones.
                    purchaseJson = purchase.originalJson
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        result.success(purchaseJson)
    }

    fun pay(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        // Makes sure the channel result is answered only once
        val safeResult = object : MethodChannel.Result {
            // compareAndSet lets only the first of success, error or notImplemented through, even
            // across threads. Any later reply is dropped instead of reaching the channel twice.
            private val hasReplied = AtomicBoolean(false)
            override fun success(map: Any?) {
                if (hasReplied.compareAndSet(false, true)) {
                    result.success(map)
                }
            }

            override fun error(code: String, message: String?, details: Any?) {
                if (hasReplied.compareAndSet(false, true)) {
                    result.error(code, message, details)
                }
            }

            override fun notImplemented() {
                if (hasReplied.compareAndSet(false, true)) {
                    result.notImplemented()
                }
            }
        }

        val orderId = call.argument<String>("orderId")
        val sku = call.argument<String>("sku")
        val payChannel = call.argument<String>("payChannel")
        val payChannelDataStr = call.argument<String>("paymentId")
        val oldSubSku = call.argument<String>("oldSubSku")
        val oldToken = call.argument<String>("oldToken")
        // Absent flags count as false, so by default a payment takes the payDirect branch.
        val isSkipVerify = call.argument<Boolean>("isSkipVerify")?: false
        val isGoogleSub = call.argument<Boolean>("isGoogleSub")?: false

        // Subscription purchases go through pay together with the old subscription SKU and token.
        // Everything else goes through payDirect without them.
        if (isGoogleSub) {
            GmPayHelper.getInstance().pay(activity, orderId, sku, oldSubSku, oldToken, payChannel, payChannelDataStr, isSkipVerify, object : GmPayCallback {
                override fun onSuccess(orderId: String, purchase: Purchase, gmProductDetails: GmProductDetails) {
                    // payResult 1 means success, 2 means an error with errorMsg, and 0 means
                    // cancel. The purchase and product details travel as Gson JSON strings inside
                    // the map.
                    val map = mapOf("payResult" to 1, "purchase" to Gson().toJson(purchase), "gmProductDetails" to Gson().toJson(gmProductDetails));
                    safeResult.success(map)
                }

                // Errors are still sent through success, so the Dart side must read payResult
                // rather than catch a platform exception.
                override fun onError(errorMsg: String) {
                    val map = mapOf("payResult" to 2, "errorMsg" to errorMsg);
                    safeResult.success(map)
                }

                override fun onCancel() {
                    val map = mapOf("payResult" to 0);
                    safeResult.success(map)
                }
            },)
        } else {
            GmPayHelper.getInstance().payDirect(activity, orderId, sku, payChannel, payChannelDataStr, isSkipVerify, object : GmPayCallback {
                override fun onSuccess(orderId: String, purchase: Purchase, gmProductDetails: GmProductDetails) {
                    val map = mapOf("payResult" to 1, "purchase" to Gson().toJson(purchase), "gmProductDetails" to Gson().toJson(gmProductDetails));
                    safeResult.success(map)
                }

                override fun onError(errorMsg: String) {
                    val map = mapOf("payResult" to 2, "errorMsg" to errorMsg);
                    safeResult.success(map)
                }

                override fun onCancel() {
                    val map = mapOf("payResult" to 0);
                    safeResult.success(map)
                }
            },)
        }
    }
    private fun ProductDetails.toProductBean(): GoogleProductDetailsBean? {
        // Subscriptions take their price from the first offer, and any other product type from its
        // one-time offer.
        return if (productType == "subs") {
            val offerDetails = subscriptionOfferDetails
            if (offerDetails != null && offerDetails.size > 0) {
                val pricingPhases = offerDetails[0].pricingPhases
                val pricingPhaseList = pricingPhases.pricingPhaseList
                if (pricingPhaseList.size > 0) {
                    // Takes the last phase of the first offer. For phases [free trial, 0.99 intro,
                    // 9.99 recurring], it reports 9.99, i.e. 9990000 micros.
                    val phaseDetail = pricingPhaseList[pricingPhaseList.size - 1]
                    GoogleProductDetailsBean(productId, phaseDetail.priceAmountMicros, phaseDetail.formattedPrice, phaseDetail.priceCurrencyCode)
                } else null
            } else null
        } else {
            val oneTimeOffer = oneTimePurchaseOfferDetails
            // Non-subscription products always yield a bean; without a one-time offer, the three
            // price fields are null.
            GoogleProductDetailsBean(productId, oneTimeOffer?.priceAmountMicros, oneTimeOffer?.formattedPrice, oneTimeOffer?.priceCurrencyCode)
        }
    }
}
