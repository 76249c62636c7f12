/*
 * Lets implementers override only the payment outcomes they need; every method defaults to doing
 * nothing.
 */
package com.velviria.fengshui.pass.settlement.impl

interface GoPayCallback : IPayCallback {
    override fun onSuccess(extra: String?) {}
    override fun onError(error: String?) {}
    override fun onCancel() {}
}
