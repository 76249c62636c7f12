/*
 * Receives the three outcomes of a payment flow: success with extra data, error with a message, or
 * cancellation.
 */
package com.velviria.fengshui.pass.settlement.impl

interface IPayCallback {
    fun onSuccess(extra: String?)
    fun onError(error: String?)
    fun onCancel()
}
