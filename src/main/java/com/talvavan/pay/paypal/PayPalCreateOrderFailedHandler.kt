package com.talvavan.pay.paypal

/**
 * Notifies the listener that the order could not be created.
 */
internal class PayPalCreateOrderFailedHandler(
    private val helper: PayPalPayHelper
) : (String) -> Unit {
    override fun invoke(msg: String) {
        // No polling state changes; nothing was created to verify.
        helper.listener?.onCreateOrderFailed(msg)
    }
}
