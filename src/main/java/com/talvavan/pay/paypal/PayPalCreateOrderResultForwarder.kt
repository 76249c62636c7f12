package com.talvavan.pay.paypal

import oms.mmc.util.L

/**
 * Forwards the result of creating a PayPal order to the given callbacks.
 */
class PayPalCreateOrderResultForwarder : PayPalCreateOrderCallBack {

    /**
     * All three must be set before a result arrives, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onError: (String) -> Unit
    lateinit var onUrlReady: (String) -> Unit
    lateinit var helper: PayPalPayHelper

    override fun onFailure(msg: String) {
        onError.invoke(msg)
        // The error callback runs before logging, using helper's tag.
        L.d(
            helper.tag, "拉起payPal下单失败：$msg"
        )
    }

    override fun onSuccess(url: String) {
        onUrlReady.invoke(url)
    }
}
