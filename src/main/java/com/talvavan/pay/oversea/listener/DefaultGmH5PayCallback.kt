/*
 * Reacts to an H5 payment result by showing PayHelper's invoice dialog with the order id and
 * status, and ignores start and cancel.
 */
package com.talvavan.pay.oversea.listener

import androidx.fragment.app.FragmentActivity

import com.talvavan.pay.PayHelper

class DefaultGmH5PayCallback(fragmentActivity: FragmentActivity) : GmH5PayCallback {
    private val activity: FragmentActivity = fragmentActivity

    override fun onCancel() {
    }

    override fun onStart() {
    }

    override fun onResult(status: String?, orderId: String?) {
        PayHelper.showInvoiceDialog(activity, orderId, status)
    }
}
