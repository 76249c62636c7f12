/*
 * Tracks two subscription entitlements, a VIP flag and a no-ads-month flag, by caching booleans in
 * BaseStorage and refreshing them from the subscription endpoint. isSubscribed reads only the
 * cache, so it shows whatever the last successful refresh stored. Each refresh sends a GET with
 * the user id, or "0" when nobody is logged in, plus the service name, then compares the returned
 * expiry with the device clock. The object also builds the PayParams for a one-month subscription
 * purchase, putting start, end and duration into the product parameters.
 */
package com.velviria.fengshui.lib_base.utils

import android.app.Activity
import android.text.TextUtils
import com.google.gson.JsonObject
import com.talvavan.pay.ToastUtil
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.RecordModel
import com.lzy.okgo.MMCHttp
import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.Response
import com.velviria.fengshui.lib_base.bean.SubscribeResultBean
import com.velviria.fengshui.lib_base.core.AppUrls
import com.velviria.talvavan.login.core.LoginMsgHandler
import oms.mmc.util.L
import java.util.Calendar
import kotlin.jvm.JvmStatic

/**
 * 服务端订阅状态请求管理。
 */
object SubscribeRequestManager {

    @JvmStatic
    fun isSubscribed(): Boolean {
        // True if either cached flag is set; no network request is made.
        return hasVip() || hasNoAdsMonth()
    }

    @JvmStatic
    fun hasNoAdsMonth(): Boolean {
        // Storage keys are the same strings sent as the services parameter in requestSubscription.
        return BaseStorage.getBoolean("no_ads_month", false)
    }

    @JvmStatic
    fun hasVip(): Boolean {
        return BaseStorage.getBoolean("fslp_gm_vip", false)
    }

    @JvmStatic
    fun setNoAdsMonth(value: Boolean) {
        BaseStorage.putBoolean("no_ads_month", value)
    }

    @JvmStatic
    fun setVip(value: Boolean) {
        BaseStorage.putBoolean("fslp_gm_vip", value)
    }

    fun isNoAdsMonth(callback: ((isNoAdsMonth: Boolean) -> Unit)? = null) {
        requestSubscription("no_ads_month", object : JsonCallback<SubscribeResultBean>() {
            override fun onSuccess(response: Response<SubscribeResultBean>?) {
                // If the response fails, or the body or data is missing, the cached flag stays as
                // it was and the callback is never called.
                if (response == null || !response.isSuccessful()) {
                    return
                }

                val body = response.body() ?: return
                val data = body.data ?: return
                // expired_at is in seconds and is scaled to milliseconds before comparing with the
                // clock. An expiry 60 seconds ahead gives a positive difference and true, while an
                // expiry equal to now gives false.
                val isNoAdsMonth: Boolean = data.expired_at * 1000L - System.currentTimeMillis() > 0
                val callbackVal = callback
                if (isNoAdsMonth) {
                    setNoAdsMonth(true)
                    callbackVal?.invoke(true)
                } else {
                    setNoAdsMonth(false)
                    callbackVal?.invoke(false)
                }
            }
        })
    }


    fun isVip(callback: ((isVip: Boolean) -> Unit)? = null) {
        requestSubscription("fslp_gm_vip", object : JsonCallback<SubscribeResultBean>() {
            override fun onSuccess(response: Response<SubscribeResultBean>?) {
                if (response == null || !response.isSuccessful()) {
                    return
                }

                val body = response.body() ?: return
                val data = body.data ?: return
                // Same comparison as in isNoAdsMonth. An expiry in the past stores false for the
                // VIP flag.
                val isVip = data.expired_at * 1000L - System.currentTimeMillis() > 0
                val callbackVal = callback
                if (isVip) {
                    setVip(true)
                    callbackVal?.invoke(true)
                } else {
                    setVip(false)
                    callbackVal?.invoke(false)
                }
            }
        })
    }

    fun getMonthlyPayParams(activity: Activity?): PayParams {
        // One calendar month for this product id.
        return buildPayParams(activity, 1, "103081001")
    }

    private fun buildPayParams(activity: Activity?, months: Int, productId: String): PayParams {
        val products = PayParams.Products().apply {
            id = productId
        }

        val parameters = JsonObject()
        // Epoch milliseconds. start_time and end_time are sent as decimal strings of such values.
        val startCalendar = System.currentTimeMillis()
        parameters.addProperty("start_time", startCalendar.toString())
        val endCalendar = Calendar.getInstance()
        endCalendar.timeInMillis = startCalendar

        // In debug mode the period is five minutes: 300000 ms ahead, which makes _duration 300.
        if (L.debug) {
            ToastUtil.showTextToast(activity, "测试模式：订阅5分钟")
            endCalendar.add(Calendar.MILLISECOND, 5 * 60 * 1000)
        } else {
            // Month arithmetic on the calendar, so the span follows the length of the month, from
            // 28 to 31 days.
            endCalendar.add(Calendar.MONTH, months)
        }

        val endTime = endCalendar.timeInMillis
        parameters.addProperty("end_time", endTime.toString())
        // The difference between the two timestamps in whole seconds.
        parameters.addProperty("_duration", (endTime - startCalendar) / 1000)

        val userInFo = LoginMsgHandler.getMsgHandler().getUserInFo()
        // user_center_id is added only when user info exists and its id is not empty.
        if (userInFo != null && !TextUtils.isEmpty(userInFo.userCenterId)) {
            parameters.addProperty("user_center_id", LoginMsgHandler.getMsgHandler().getUserInFo().userCenterId)
        }
        products.parameters = parameters

        val payParams = PayParams.genPayParams(
            activity,
            "10202",
            "fengshui",
            "user",
            RecordModel(),
            listOf(products)
        )
        // A non-empty id from FslpBaseGmPayManager replaces the userId on the generated params.
        val loginUserId = FslpBaseGmPayManager.getLoginUserId()
        if (!TextUtils.isEmpty(loginUserId)) {
            payParams.userId = loginUserId
        }
        return payParams
    }

    private fun requestSubscription(services: String, callback: JsonCallback<SubscribeResultBean>) {
        MMCHttp.get<SubscribeResultBean>(AppUrls.subscribeUrl)
            .params("user_id", getUserIdOrDefault())
            .params("services", services)
            .execute(callback)
    }

    private fun getUserIdOrDefault(): String {
        val loginUserId = getLoginUserId()
        // Both empty and null ids fall back to "0", so the request always sends a user_id.
        return if (TextUtils.isEmpty(loginUserId)) {
            "0"
        } else {
            loginUserId!!
        }
    }


    private fun getLoginUserId(): String? {
        // When nobody is logged in this returns null, which getUserIdOrDefault turns into "0".
        return if (LoginMsgHandler.getMsgHandler().isLogin()) {
            LoginMsgHandler.getMsgHandler().getUserId()
        } else {
            null
        }
    }
}
