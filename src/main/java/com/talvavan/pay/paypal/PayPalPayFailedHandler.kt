package com.talvavan.pay.paypal

/**
 * Notifies the listener that the payment failed and stops polling.
 */
internal class PayPalPayFailedHandler(
    private val helper: PayPalPayHelper
) : (String) -> Unit {
    override fun invoke(msg: String) {
        helper.listener?.onPayFailed(msg)
        // Clears polling so onResume does not start checking a failed payment.
        helper.polling = false
        helper.retryCount = 0
    }
}
