/*
 * Settlement for the "no_ads_month" subscription. pay and startPay build the monthly pay
 * parameters and hand them to BaseSettlement's startGooglePay. handlePayResult later passes the
 * returned result to the GM pay manager. On success it sets the local no-ads flag and then reports
 * success, and failure and cancel go to the base class's error and cancel handlers. checkRecords
 * ignores the remote record list and updates status from the local flag alone.
 */
package com.velviria.fengshui.pass.settlement

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.android.billingclient.api.Purchase
import com.talvavan.pay.bean.GmProductDetails
import com.talvavan.pay.gm.GmPayCallback
import com.talvavan.pay.model.RecordModel
import com.velviria.fengshui.lib_base.utils.FslpBaseGmPayManager
import com.velviria.fengshui.lib_base.utils.SubscribeRequestManager
import com.velviria.fengshui.pass.settlement.impl.BaseSettlement
import com.velviria.fengshui.pass.settlement.impl.IPayCallback

/**
 * 删除广告（去广告）结算实现类。
 * 核心逻辑：
 * 1. 唤起 GM 订阅支付。
 * 2. 支付回调成功后，保存本地状态并调用支付中心查询状态。
 */
class NoAdsSettlement : BaseSettlement() {

    override fun getServiceName(): String {
        return "no_ads_month"
    }

    /**
     * recordModelList is not read. The status comes only from the flag that onPaySuccess sets.
     */
    override fun checkRecords(recordModelList: List<RecordModel>) {
        // 根据本地订阅状态更新
        updateStatus(SubscribeRequestManager.hasNoAdsMonth())
    }

    override fun handlePayResult(
        activity: FragmentActivity,
        requestCode: Int,
        intent: Intent?,
        callback: IPayCallback?
    ) {
        // A callback passed in here takes precedence, and the inherited payCallback is used only
        // when it is null.
        val payCallback = callback ?: payCallback
        FslpBaseGmPayManager.handleGmPayResult(requestCode, intent, object : GmPayCallback {
            // The local flag is set before handleSuccess runs, so code reacting to success already
            // sees the subscription as active.
            override fun onPaySuccess(orderId: String, purchase: Purchase, productDetails: GmProductDetails) {
                // 支付成功：更新本地订阅状态
                SubscribeRequestManager.setNoAdsMonth(true)

                // 查询状态确认
                SubscribeRequestManager.isNoAdsMonth()

                handleSuccess(activity, payCallback, orderId)
            }

            override fun onPayFailed(error: String) {
                handleError(activity, payCallback, error)
            }

            override fun onCancel() {
                handleCancel(activity, payCallback)
            }
        })
    }

    /**
     * 触发支付流程
     */
    fun pay(activity: FragmentActivity, callback: IPayCallback) {
        startPay(activity, callback)
    }

    /**
     * 实际唤起 GM 支付
     */
    fun startPay(activity: FragmentActivity, callback: IPayCallback, vararg extParams: Any?) {
        // Any extParams are accepted but not passed on. Only the monthly parameters reach
        // startGooglePay.
        val payParams = SubscribeRequestManager.getMonthlyPayParams(activity)
        startGooglePay(activity, callback, payParams)
    }
}
