/*
 * Implements the shared settlement logic: it decides from purchase records whether this
 * settlement's service has been paid for, publishes that as observable LiveData, and routes
 * payment results back to a caller. Subclasses supply getServiceName() and may override
 * shouldPersist and shouldReport to shape what is published and reported. A payment flow calls
 * startGooglePay, which stores the callback, then handlePayResult with the activity result. On
 * success, a local unlock is requested through SettlementManager before the callback's onSuccess
 * runs.
 */
package com.velviria.fengshui.pass.settlement.impl

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.android.billingclient.api.Purchase
import com.talvavan.pay.bean.GmProductDetails
import com.talvavan.pay.gm.GmPayCallback
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.RecordModel
import com.velviria.fengshui.lib_base.utils.FslpBaseGmPayManager
import com.velviria.fengshui.pass.settlement.SettlementManager

abstract class BaseSettlement : ISettlement {

    /**
     * 匹配到结算
     */
    protected open val payResult = MutableLiveData(false)

    /**
     * 是否匹配到结算
     */
    private var matched = false

    /**
     * 支付回调
     */
    protected open var payCallback: IPayCallback? = null

    override fun checkRecords(recordModelList: List<RecordModel>) {
        // This local flag shadows the LiveData field. It becomes true when any service in any
        // record has a name equal to getServiceName(), and stays false for an empty service name
        // or an empty record list.
        var payResult = false
        if (getServiceName().isNotEmpty() && recordModelList.isNotEmpty()) {
            for (item in recordModelList) {
                if (item.services?.list?.isNotEmpty() == true) {
                    for (serviceModel in item.services?.list!!) {
                        if (serviceModel.name == getServiceName()) {
                            payResult = true
                            // Break leaves only the inner loop; the outer loop keeps scanning,
                            // which cannot turn a true result back to false.
                            break
                        }
                    }
                }
            }
        }
        // Always called, so a check that finds nothing resets a previously true status to false,
        // subject to shouldPersist.
        updateStatus(payResult)
    }

    override fun isSettled(recordModelList: List<RecordModel>): Boolean {
        // Reading the LiveData right after checkRecords works because updateStatus assigns it
        // synchronously; setValue must run on the main thread.
        checkRecords(recordModelList)
        return (payResult.value ?: false)
    }

    override fun observeResult(owner: LifecycleOwner, observer: Observer<Boolean>) {
        this.payResult.observe(owner, observer)
    }

    /**
     * 发起支付
     */
    protected open fun startGooglePay(
        activity: FragmentActivity,
        callback: IPayCallback,
        payParams: PayParams
    ) {
        this.payCallback = callback
        FslpBaseGmPayManager.startGooglePayment(
            activity, payParams
        )
    }

    /**
     * 处理返回结果
     */
    open fun handlePayResult(
        activity: FragmentActivity,
        requestCode: Int,
        data: Intent?,
        callback: IPayCallback? = null
    ) {
        // An explicit callback wins over the one stored by startGooglePay; if both are null,
        // outcomes are still handled but nobody is notified.
        val payCallback = callback ?: this.payCallback
        FslpBaseGmPayManager.handleGmPayResult(requestCode, data, object : GmPayCallback {
            override fun onPaySuccess(extra: String?, purchase: Purchase?, details: GmProductDetails?) {
                handleSuccess(activity, payCallback, extra)
            }

            override fun onPayFailed(error: String?) {
                handleError(activity, payCallback, error)
            }

            override fun onCancel() {
                handleCancel(activity, payCallback)
            }
        })
    }

    /**
     * 是否需要上报结果
     */
    protected open fun shouldReport(): Boolean {
        return false
    }

    /**
     * 返回要写入 payResult 的值
     */
    protected open fun shouldPersist(v: Boolean): Boolean {
        return v
    }

    protected open fun updateStatus(value: Boolean) {
        setMatched(value)
        val result = shouldPersist(value)
        // Assigning only on change avoids re-notifying observers with the same value; for example,
        // checks that all yield false emit nothing, since the initial value is already false.
        if (result != payResult.value) {
            payResult.value = result
        }
    }

    protected open fun handleSuccess(activity: FragmentActivity, callback: IPayCallback?, extra: String?) {
        // The local unlock is requested before onSuccess runs, using the report flag from
        // shouldReport.
        notifySettlement(activity, shouldReport())
        callback?.onSuccess(extra)
    }

    protected open fun handleCancel(activity: FragmentActivity, callback: IPayCallback?) {
        callback?.onCancel()
    }

    protected open fun handleError(activity: FragmentActivity, callback: IPayCallback?, error: String?) {
        callback?.onError(error)
    }

    private fun notifySettlement(activity: FragmentActivity, shouldReport: Boolean) {
        // Skipped when the service name is empty, the same case in which checkRecords never
        // matches.
        if (getServiceName().isNotEmpty()) {
            SettlementManager.instance.localUnlock(activity, getServiceName(), shouldReport)
        }
    }

    protected open fun setMatched(value: Boolean) {
        matched = value
    }
}
