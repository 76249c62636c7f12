/*
 * Turns pay-plugin lifecycle callbacks into analytics events. Each override puts payPointId, plus
 * any error text, into a Bundle. It logs that Bundle through EventHandler under a fixed event
 * name, using the application context. A completed purchase also reports revenue first. All
 * overrides except onPayCancel and onPurchaseSuccess call the superclass before logging.
 */
package com.velviria.fengshui.pass.utils

import android.content.Context
import android.os.Bundle
import com.android.billingclient.api.Purchase
import com.talvavan.pay.bean.GmProductDetails
import com.talvavan.pay.callback.PayPluginAnalysisEventHandler
import com.talvavan.pay.gm.GmPayHelper
import com.velviria.fengshui.lib_base.FslpBaseApplication
import com.velviria.fengshui.lib_base.utils.EventHandler

class PayPluginEventHandler(context: Context) : PayPluginAnalysisEventHandler() {

    override fun onPayStart(payPointId: String?) {
        super.onPayStart(payPointId)
        val bundle = Bundle()
        bundle.putString("payPointId", payPointId)
        EventHandler.logEventWithParams(FslpBaseApplication.appContext, "gm_pay_add_order", bundle)
    }

    override fun onPayFailure(payPointId: String?, failureMsg: String?) {
        super.onPayFailure(payPointId, failureMsg)
        val bundle = Bundle()
        bundle.putString("payPointId", payPointId)
        EventHandler
            .logEventWithParams(FslpBaseApplication.appContext, "gm_click_pay_way", bundle)
    }

    override fun onPayCancel(payPointId: String?) {
        val bundle = Bundle()
        bundle.putString("payPointId", payPointId)
        EventHandler
            .logEventWithParams(FslpBaseApplication.appContext, "gm_pay_enter_pay_page", bundle)
    }

    override fun onPayResult(payPointId: String?, errorMsg: String?) {
        super.onPayResult(payPointId, errorMsg)
        val bundle = Bundle()
        bundle.putString("payPointId", payPointId)
        // The error text travels with the payPointId so failed results can be told apart in the
        // event.
        bundle.putString("errorMsg", errorMsg)
        EventHandler
            .logEventWithParams(FslpBaseApplication.appContext, "gm_get_pay_info_error", bundle)
    }

    override fun onQueryStart(payPointId: String?) {
        super.onQueryStart(payPointId)
        val bundle = Bundle()
        bundle.putString("payPointId", payPointId)
        EventHandler
            .logEventWithParams(FslpBaseApplication.appContext, "gm_pay_get_pay_info_success", bundle)
    }

    override fun onQueryFinish(payPointId: String?) {
        super.onQueryFinish(payPointId)
        val bundle = Bundle()
        bundle.putString("payPointId", payPointId)
        EventHandler.logEventWithParams(FslpBaseApplication.appContext, "gm_pay_cancel_new", bundle)
    }

    override fun onQueryFailure(payPointId: String?, payFailureMsg: String?) {
        super.onQueryFailure(payPointId, payFailureMsg)
        val bundle = Bundle()
        bundle.putString("payPointId", payPointId)
        // The query failure text is logged next to the payPointId under its own key.
        bundle.putString("payFailureMsg", payFailureMsg)
        EventHandler.logEventWithParams(FslpBaseApplication.appContext, "gm_pay_fail_new", bundle)
    }

    override fun onPurchaseSuccess(
        payPointId: String?,
        productId: String?,
        purchase: Purchase,
        productDetails: GmProductDetails
    ) {
        // The double-bang throws NullPointerException if GmPayHelper returns no price for these
        // details.
        val priceInfo = GmPayHelper.getPriceFromDetails(productDetails)!!
        // The second element is divided by one million, so 4990000 becomes 4.99.
        val priceAmount = priceInfo.second / 1_000_000.0
        // Revenue is reported with the pair's first element, the product id and the Purchase order
        // id.
        EventHandler.trackRevenueEvent(
            priceAmount,
            priceInfo.first,
            productId,
            purchase.getOrderId()
        )
        // The success event is logged only after the revenue call returns.
        val bundle = Bundle()
        bundle.putString("payPointId", payPointId)
        EventHandler.logEventWithParams(FslpBaseApplication.appContext, "gm_pay_success_new", bundle)
    }
}
