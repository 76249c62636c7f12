/*
 * Verifies a PayPal payment after the user comes back to the activity, acting as a lifecycle
 * observer. Once PayPalOrderCreatedHandler stores pendingOrder and sets polling, onResume shows a
 * wait dialog and, after delayMillis, starts a chain. In that chain pollOrder calls verifyOrder,
 * which asks the backend through PayRequest.checkPaypalPaid and, on a negative answer, schedules
 * the next pollOrder one second later. The chain ends in onPaySuccess, or at the retry limit in
 * onVerifyError, a retry dialog and a failure report. All scheduling runs on one main-thread
 * Handler, which onDestroy clears.
 */
package com.talvavan.pay.paypal

import android.app.Activity
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.talvavan.pay.PayHelper
import com.talvavan.pay.PayWaitDialog
import com.talvavan.pay.R
import com.talvavan.pay.ToastUtil
import com.talvavan.pay.http.PayRequest
import com.talvavan.pay.model.PayPalOrderIdCallBackBean
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import oms.mmc.tools.Umeng
import oms.mmc.util.JsonUtils
import oms.mmc.util.L

class PayPalPayHelper(
    private val activity: Activity,
    private val delayMillis: Long,
    private val retryLimit: Int,
) : DefaultLifecycleObserver {
    /**
     * Internal so PayPalCreateOrderResultForwarder can log under the same tag.
     */
    internal val tag = "PayPalPayHelper"
    /**
     * Carries the initial delayed check and each one-second retry; onDestroy removes everything
     * still pending on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var waitDialog: PayWaitDialog? = null

    /**
     * Receives every outcome, and each call goes through ?., so a null listener drops them
     * silently.
     */
    var listener: PayPalPayListener? = null

    private val umengKey = "mmc_paypal_pay_info"

    /**
     * Order under verification, replaced by PayPalOrderCreatedHandler; onResume starts polling
     * only when both of its ids are non-empty.
     */
    internal var pendingOrder: PayPalOrderIdCallBackBean = PayPalOrderIdCallBackBean()
    /**
     * True while an order awaits verification. It is set by PayPalOrderCreatedHandler and the
     * retry button, and cleared by resetPolling and PayPalPayFailedHandler. pollOrder does nothing
     * while it is false.
     */
    internal var polling = false
    /**
     * Marks a chain already in progress, so repeated onResume calls do not start a second one.
     */
    private var chainActive = false
    /**
     * Attempts made in the current chain; set to 0 when an order is created and whenever polling
     * resets.
     */
    internal var retryCount = -1
    private var maxRetries = retryLimit
    private var pollStartTime = 0L

    /**
     * Set once the user presses retry, so later timeouts skip the Umeng event and the failure
     * report; only onDestroy clears it.
     */
    private var retrying = false

    private var subscription = false
    private var skipVerify = false

    /**
     * On a positive answer, ends the chain with onPaySuccess and logs the time since
     * pollStartTime. On a negative answer, waits one second, counts the attempt and hands back to
     * pollOrder, which decides whether to try again.
     */
    private fun verifyOrder(activity: Activity, bean: PayPalOrderIdCallBackBean) {
        PayRequest.checkPaypalPaid(
            activity,
            tag,
            bean.channelId,
            bean.v3OrderId,
            bean.payPalOrderId
        ) { verified ->
            if (verified) {
                // Stops the chain and dismisses the wait dialog before the listener hears of
                // success.
                resetPolling()
                listener?.onPaySuccess(bean.v3OrderId, bean.payPalOrderId)

                L.d(
                    tag, "PayPal订单验单完成"
                )
                val endTime = System.currentTimeMillis()
                val elapsed = endTime - pollStartTime
                L.d(
                    tag, "PayPal订单验单完成，轮训耗时时间：$elapsed ms"
                )
            } else {
                handler.postDelayed({
                    L.d(
                        tag, "PayPal订单验单中~~延迟：$retryCount 次"
                    )
                    // Incremented inside the delayed block, so the log above shows the count
                    // before this attempt is added.
                    retryCount++
                    pollOrder(activity, bean)
                }, 1000)
            }
        }
    }

    /**
     * Ends the current chain by clearing the counter and both flags, and hides the wait dialog
     * unless the activity is finishing.
     */
    private fun resetPolling() {
        this.retryCount = 0
        this.polling = false
        this.chainActive = false
        if (!activity.isFinishing && waitDialog?.isShowing == true) {
            waitDialog?.dismiss()
        }
    }

    // Verifies the order until it succeeds or the retry limit is reached
    private fun pollOrder(
        activity: Activity,
        bean: PayPalOrderIdCallBackBean
    ) {
        // With retryLimit 3, checks run at retryCount 0, 1 and 2, and the call at 3 takes the
        // timeout branch. When polling has been cleared, for example by onDestroy, queued calls
        // return here without effect.
        if (polling) {
            if (retryCount < maxRetries) {
                verifyOrder(activity, bean)
            } else {
                val endTime = System.currentTimeMillis()
                val elapsed = endTime - pollStartTime
                L.d(
                    tag, "PayPal订单验单超时，轮训耗时时间：$elapsed ms"
                )
                // Resetting before the dialog means the retry button starts again from retryCount
                // 0 with a full set of attempts.
                resetPolling()
                listener?.onVerifyError(
                    bean.v3OrderId,
                    bean.payPalOrderId,
                    "PayPal与后台订单验证超时"
                )
                showRetryDialog(activity, bean)
                // Tracking and the backend report happen only for timeouts before the user has
                // pressed retry.
                if (!retrying) {
                    Umeng.trackEventWithLabel(
                        this.activity,
                        umengKey,
                        "校验失败：v3OrderId:${bean.v3OrderId},paypalOrderId:${bean.payPalOrderId}"
                    )
                    reportPaymentFailure(activity, bean)
                }
            }
        }
    }


    /**
     * Shown after a timeout; each button ends the flow a different way, and every press is tracked
     * in Umeng.
     */
    private fun showRetryDialog(
        activity: Activity,
        bean: PayPalOrderIdCallBackBean
    ) {
        if (skipVerify) {
            Umeng.trackEventWithLabel(
                activity,
                umengKey,
                "跳过验证弹框"
            )
        } else {
            Umeng.trackEventWithLabel(
                activity,
                umengKey,
                "重试弹框"
            )
        }
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(activity.getString(R.string.pay_gm_retry_dialog_title))

        if (skipVerify) {
            builder.setMessage(activity.getString(R.string.pay_paypal_retry_dialog_msg))
            builder.setNegativeButton(activity.getString(R.string.pay_gm_retry_dialog_click_refresh)) { _: DialogInterface?, _: Int ->
                listener?.onVerifyError(
                    bean.v3OrderId,
                    bean.payPalOrderId,
                    activity.getString(R.string.pay_gm_verify_order_fail)
                )
                Umeng.trackEventWithLabel(
                    activity,
                    umengKey,
                    "跳过验证弹框--点击刷新"
                )
            }.setNeutralButton(activity.getString(R.string.pay_gm_retry_dialog_kefu)) { _: DialogInterface?, _: Int ->
                PayHelper.getEventHandle()?.onPayFinished(activity)
                Umeng.trackEventWithLabel(
                    activity,
                    umengKey,
                    "跳过验证弹框--点击联系客服"
                )
            }
        } else {
            builder.setMessage(activity.getString(R.string.pay_paypal_retry_dialog_msg))
            // Retry restarts the chain directly rather than through onResume, and sets chainActive
            // so a later onResume does not start a second chain.
            builder.setPositiveButton(activity.getString(R.string.pay_gm_retry_dialog_ok)) { _: DialogInterface?, _: Int ->
                if (subscription) {
                    ToastUtil.showTextToast(activity, "订阅暂不支持")
                } else {
                    polling = true
                    chainActive = true
                    retrying = true
                    // waitDialog exists only if onResume created it; otherwise this call does
                    // nothing.
                    waitDialog?.show()
                    pollStartTime = System.currentTimeMillis()
                    pollOrder(activity, bean)
                }
                Umeng.trackEventWithLabel(
                    activity,
                    umengKey,
                    "重试弹框--点击重试"
                )
            }.setNegativeButton(activity.getString(R.string.pay_gm_retry_dialog_cancel)) { _: DialogInterface?, _: Int ->
                listener?.onVerifyError(
                    bean.v3OrderId,
                    bean.payPalOrderId,
                    activity.getString(R.string.pay_gm_verify_order_fail)
                )
                // Cancel sends onVerifyError again with the localized failure text, after the one
                // pollOrder already sent at timeout.
                Umeng.trackEventWithLabel(
                    activity,
                    umengKey,
                    "重试弹框--点击取消"
                )
            }.setNeutralButton(activity.getString(R.string.pay_gm_retry_dialog_kefu)) { _: DialogInterface?, _: Int ->
                PayHelper.getEventHandle()?.onPayFinished(activity)
                Umeng.trackEventWithLabel(
                    activity,
                    umengKey,
                    "重试弹框--点击联系客服"
                )
            }
        }
        // Back presses and outside taps cannot close the dialog, so it stays until the user picks
        // a button.
        builder.setCancelable(false)

        builder.show()
    }

    // Reports the unverified order to the backend
    private fun reportPaymentFailure(
        activity: Activity,
        bean: PayPalOrderIdCallBackBean
    ) {
        // Only logs the outcome; the report counts as accepted when the response JSON has code
        // 200.
        PayRequest.reportPayFailed(
            activity,
            "paypal",
            bean.v3OrderId,
            bean.payPalOrderId,
            object : StringCallback() {
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    L.d(
                        tag, "支付失败，订单号上报失败"
                    )
                }

                override fun onSuccess(response: Response<String>?) {
                    val body = JsonUtils.toJsonObject(response?.body())
                    // optInt gives 0 when code is absent, which is logged as a failure.
                    val code = body.optInt("code")
                    if (code == 200) {
                        L.d(
                            tag, "支付失败，订单号上报成功"
                        )
                    } else {
                        L.d(
                            tag, "支付失败，订单号上报失败"
                        )
                    }
                }
            })
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        L.d(
            tag, "PayPal支付：onResume"
        )
        // Starts a chain only when an order awaits verification, no chain is running, and both
        // order ids are set; the wait dialog is created once and reused.
        if (polling && !chainActive && pendingOrder.payPalOrderId.isNotEmpty() && pendingOrder.v3OrderId.isNotEmpty()) {
            chainActive = true
            pollStartTime = System.currentTimeMillis()
            if (waitDialog == null) {
                waitDialog = PayWaitDialog(activity)
                waitDialog?.setCancelable(false)
                waitDialog?.setMessage("PayPal校验有延迟，请耐心等候~")
            }
            if (!activity.isFinishing && waitDialog?.isShowing == false) {
                waitDialog?.show()
            }

            // The first check runs delayMillis after resume; later checks run one second apart.
            handler.postDelayed({
                L.d(
                    tag,
                    "PayPal订单创建成功,支付完成。延迟${delayMillis}ms，轮训开始~~~"
                )
                pollOrder(activity, pendingOrder)
            }, delayMillis)
        }
    }

    /**
     * Removing callbacks after resetPolling cancels the pending first check and any scheduled
     * retry, so none of them runs after the activity is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        retrying = false
        resetPolling()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Outcomes reported by this helper and its handlers: creation failure, payment failure, order
     * created, verification error and success.
     */
    interface PayPalPayListener {
        fun onCreateOrderFailed(msg: String)
        fun onPayFailed(msg: String)
        fun onVerifyError(
            v3OrderId: String?,
            payPalOrderId: String,
            msg: String
        )

        fun onPaySuccess(v3OrderId: String, payPalOrderId: String)
        fun onOrderCreated(v3OrderId: String, payPalOrderId: String)
    }
}
