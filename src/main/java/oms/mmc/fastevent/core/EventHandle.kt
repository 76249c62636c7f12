/*
 * Sends analytics events to a click-log builder and to Umeng. The public entry points all funnel
 * into recordEvent, which drops empty keys, splits a "name|title" key, appends a suffix to the
 * name, and sends both events; the params string becomes the Umeng label.
 */
package oms.mmc.fastevent.core

import android.text.TextUtils
import com.velviria.lamandys.liba_datapick.LogPickController
import oms.mmc.fast.base.util.ContextProvider
import oms.mmc.tools.Umeng
import oms.mmc.util.L

object EventHandle {

    private fun sendClickLog(eventName: String, title: String?, params: String?) {
        val eventClickLog = LogPickController.getInstance().newEventClickBuilder().module(eventName)
        // Null or empty title and params are left off the builder rather than sent blank.
        title?.takeIf { it.isNotEmpty() }?.let {
            eventClickLog.title(it)
        }
        params?.takeIf { it.isNotEmpty() }?.let {
            eventClickLog.addProperty("params", it)
        }
        eventClickLog.build().send()
    }

    @JvmStatic
    fun onEvent(key: String) {
        onEventWithParams(key, null)
    }

    @JvmStatic
    fun onEventWithLabel(eventId: String, label: String?) {
        var suffixedLabel = label
        // Null or empty labels send nothing. Otherwise two events go out: e.g. key "share", label
        // "qq" sends "share" with params "qq", then "share_qq" with no params.
        if (label != null && label.isNotEmpty()) {
            onEventWithParams(eventId, label)
            suffixedLabel = "_$label"
            recordEvent(eventId, null, suffixedLabel)
        }
    }

    private fun sendUmengEvent(eventName: String, label: String?) {
        val appContext = ContextProvider.getInstance().context
        if (label == null || label.isEmpty()) {
            Umeng.trackEvent(appContext, eventName)
        } else {
            Umeng.trackEventWithLabel(appContext, eventName, label)
        }
    }

    @JvmStatic
    fun onEventWithParams(key: String, paramsString: String?) {
        recordEvent(key, paramsString, "")
    }

    @JvmStatic
    fun recordEvent(key: String, paramsString: String?, extKey: String) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        val eventTitlePair = splitEventName(key, extKey)
        sendClickLog(eventTitlePair.first, eventTitlePair.second, paramsString)
        // Params double as the Umeng label, so events with no params are tracked without one.
        sendUmengEvent(eventTitlePair.first, paramsString)
        logDebug("eventName:${eventTitlePair.first}, title:${eventTitlePair.second}, params:$paramsString")
    }

    private fun logDebug(message: String) {
        if (L.isDebug) {

        }
    }

    /**
     * Splits a "name|title" key into name and title; the suffix is appended to the name.
     */
    private fun splitEventName(eventName: String, labelString: String): Pair<String, String?> {
        // Example: key "pay|Buy" with suffix "_x" gives ("pay_x", "Buy"); "a|b|c" splits into
        // three parts, so it stays whole as "a|b|c_x" with no title.
        var rawEventName = eventName
        var eventTitle: String? = null
        val hasTitle = eventName?.contains("|") ?: false
        if (hasTitle) {
            val items = eventName.split("|").toTypedArray()
            if (items?.size == 2) {
                rawEventName = items[0]
                eventTitle = items[1]
            }
        }
        val finalName = "$rawEventName$labelString"
        return Pair(finalName, eventTitle)
    }
}
