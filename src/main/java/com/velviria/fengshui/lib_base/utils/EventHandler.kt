/*
 * Sends analytics events. Revenue goes to Adjust, and named events go to both Firebase Analytics
 * and Umeng with the same parameters. The Firebase instance is created on the first logged event
 * and reused after that. Overloads without a context use the context from ContextProvider, and
 * nothing is logged when the context is null.
 */
package com.velviria.fengshui.lib_base.utils

import android.content.Context
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.firebase.analytics.FirebaseAnalytics
import oms.mmc.fast.base.util.ContextProvider
import oms.mmc.tools.Umeng

object EventHandler {

    private var firebaseAnalytics: FirebaseAnalytics? = null

    private fun initFirebase(context: Context) {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        }
    }

    @JvmStatic
    fun trackRevenueEvent(revenue: Double, currency: String?, orderNo: String?, vipType: String?) {
        val adjustEvent = AdjustEvent("1afssc")
        adjustEvent.setRevenue(revenue, currency)
        // Joins the order number and VIP type: "A12" and "year" give "A12#year", and a null part
        // becomes the text null.
        adjustEvent.setOrderId("$orderNo#$vipType")
        Adjust.trackEvent(adjustEvent)
    }

    fun logEvent(context: Context?, eventName: String) {
        logEventWithParams(context, eventName, Bundle())
    }

    fun logEventWithParams(context: Context?, eventName: String, params: Bundle) {
        if (context != null) {
            initFirebase(context)
            firebaseAnalytics?.logEvent(eventName, params)
            //umeng
            val keyValue = HashMap<String, String>()
            for (key in params.keySet()) {
                // Umeng receives only string values, so a missing or non-String Bundle value is
                // sent as an empty string.
                keyValue[key] = params.getString(key) ?: ""
            }
            Umeng.trackEventWithParams(context, eventName, keyValue)
        }
    }

    fun logEventWithAppContext(eventName: String, params: Bundle) {
        logEventWithParams(ContextProvider.getInstance().context, eventName, params)
    }

    fun onEvent(eventName: String) {
        logEvent(ContextProvider.getInstance().context, eventName)
    }
}
