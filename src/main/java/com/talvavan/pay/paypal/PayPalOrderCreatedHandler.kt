package com.talvavan.pay.paypal

import com.talvavan.pay.model.PayPalOrderIdCallBackBean

/**
 * Notifies the listener of a created order and prepares polling for it.
 */
internal class PayPalOrderCreatedHandler(
    private val helper: PayPalPayHelper
) : (PayPalOrderIdCallBackBean) -> Unit {
    override fun invoke(bean: PayPalOrderIdCallBackBean) {
        // Marks the order as pending so onResume starts polling once the user comes back from
        // PayPal.
        helper.listener?.onOrderCreated(bean.v3OrderId, bean.payPalOrderId)
        helper.polling = true
        helper.retryCount = 0
        helper.pendingOrder = bean
    }
}
