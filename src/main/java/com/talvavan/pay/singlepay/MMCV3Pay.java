/*
 * Holds the state of one pay session and, after payment, asks the server whether the order was
 * paid. startRetry shows a wait dialog and queries the order two seconds later. A paid answer
 * notifies the caller's PayCallback and the PayInfoCallback in the pay params, then clears the
 * session. An error or an unpaid answer opens a retry dialog whose buttons retry, cancel or
 * contact support. Package-level static helpers let MMCV3PayInnerCallback read and reset this
 * state.
 */
package com.talvavan.pay.singlepay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.talvavan.pay.IPayEventHandle;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.PayWaitDialog;
import com.talvavan.pay.R;
import com.talvavan.pay.callback.PayInfoCallback;
import com.talvavan.pay.http.ModelCallback;
import com.talvavan.pay.http.PayRequest;
import com.talvavan.pay.model.PayCallbackModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.lzy.okgo.model.Response;

import oms.mmc.tools.Umeng;

public class MMCV3Pay {

    private final String LOG_TAG = "MMCV3Pay";
    private final String UMENG_EVENT_KEY = "mmc_v3_pay";
    // 重试前的等待时间（毫秒）
    private static final int REQUEST_RETRY_DELAY = 2 * 1000;

    /**
     * 是否开启失败重试
     */
    private boolean retryOpen = false;
    /**
     * Passed to PayInfoCallback.onPaySuccess, and reset does not clear it.
     */
    private PayCallbackModel payResult;
    /**
     * Used for dialogs, strings and analytics events, and left in place by reset and clearSession.
     */
    private Activity activity;

    private PayCallback callback;

    /**
     * Cleared only by clearSession, not by reset.
     */
    private String pendingToken;
    private PayParams payParams;    // 支付参数
    private String tradeNo;         // 交易号
    private String payExtra;        // 额外支付参数
    private String orderId;         // 订单ID
    private PayWay payWay;          // 支付方式


    private MMCV3Pay() {
    }

    /**
     * The single instance is created on first access under Java class initialization.
     */
    private static class SingletonInstance {
        private static final MMCV3Pay instance = new MMCV3Pay();
    }

    /**
     * Does nothing unless payParams, its PayInfoCallback and payResult are all non-null.
     */
    private void dispatchPaySuccess() {
        // 支付成功后通知支付参数中的回调
        if (payParams != null) {
            PayInfoCallback innerCallback = payParams.getPayInfoCallback();
            if (innerCallback != null && payResult != null) {
                innerCallback.onPaySuccess(payResult);
            }
        }
    }

    /**
     * Because the dialog is not cancellable, back or an outside tap cannot close it, so one of the
     * three buttons has to be pressed.
     */
    private void showRetryDialog() {
        Umeng.trackEventWithLabel(activity, UMENG_EVENT_KEY, "重试弹框");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.pay_gm_retry_dialog_title));
        builder.setMessage(activity.getString(R.string.pay_check_status));
        builder.setPositiveButton(activity.getString(R.string.pay_gm_retry_dialog_ok), this::onRetryClick);
        builder.setNegativeButton(activity.getString(R.string.pay_gm_retry_dialog_cancel), this::onCancelClick);
        builder.setNeutralButton(activity.getString(R.string.pay_gm_retry_dialog_kefu), this::onContactServiceClick);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 向服务器查询订单支付状态
     * <p>
     * 请求失败或订单未支付时，弹出重试框
     */
    private void queryPayStatus(PayWaitDialog dialog) {
        // orderId and payParams are read when the delayed query runs, not when startRetry was
        // called.
        PayRequest.<PayOrderModel>getOrder(activity, LOG_TAG, orderId, payParams.getUserId()).execute(new ModelCallback<PayOrderModel>() {

            @Override
            public void onError(Response<PayOrderModel> response) {
                // 页面已销毁则不再处理
                if (PayHelper.isContextGone(activity)) return;

                // The wait dialog closes before either outcome is handled, so it never stays over
                // the retry dialog.
                dialog.dismiss();
                // 请求失败，走重试
                showRetryDialog();
            }

            @Override
            public void onSuccess(Response<PayOrderModel> response) {
                // 页面已销毁则不再处理
                if (PayHelper.isContextGone(activity)) return;

                dialog.dismiss();
                // Only a non-null body whose isPay() is true counts as paid. A null body or an
                // unpaid order falls through to the retry dialog.
                if (response.body() != null && response.body().isPay()) {
                    // 订单已支付
                    if (callback != null) {
                        callback.onSuccess(orderId);
                    }
                    // dispatchPaySuccess reads payParams, so it has to run before clearSession
                    // nulls it.
                    dispatchPaySuccess();
                    clearSession();
                    return;
                }
                // 其他情况，都继续走重试
                showRetryDialog();
            }
        });
    }

    /**
     * 延迟后重新查询订单支付状态
     */
    public void startRetry() {
        // 检查基本条件
        if (payParams == null || TextUtils.isEmpty(orderId) || !retryOpen) {
            return;
        }

        // Once the checks pass, the wait dialog appears at once and the query runs two seconds
        // later.
        final PayWaitDialog dialog = new PayWaitDialog(activity);
        dialog.show();

        // new Handler() binds to the calling thread's looper, so startRetry must run on a looper
        // thread such as the main thread.
        new Handler().postDelayed(() -> {
            queryPayStatus(dialog);
        }, REQUEST_RETRY_DELAY);
    }

    /**
     * 重试弹框相关点击事件
     */
    private void onRetryClick(DialogInterface dialog, int which) {
        // 重试支付
        startRetry();
        Umeng.trackEventWithLabel(activity, UMENG_EVENT_KEY, "重试弹框--点击重试");

    }

    /**
     * The same callback gets onFailure with the failure text and then onCancel before reset drops
     * it.
     */
    private void onCancelClick(DialogInterface dialog, int which) {
        // 取消支付
        if (callback != null) {
            callback.onFailure(activity.getString(R.string.pay_finish_fail_fail));
        }

        if (callback != null) {
            callback.onCancel();
        }
        // Uses reset rather than clearSession, so pendingToken is kept.
        reset();
        Umeng.trackEventWithLabel(activity, UMENG_EVENT_KEY, "重试弹框--点击取消");

    }

    /**
     * Hands the page to PayHelper's global event handle if there is one, then resets without
     * calling the caller's PayCallback.
     */
    private void onContactServiceClick(DialogInterface dialog, int which) {
        // 联系客服
        IPayEventHandle eventHandle = PayHelper.getEventHandle();
        if (eventHandle != null) {
            eventHandle.onPayFinished(activity);
        }
        reset();
        Umeng.trackEventWithLabel(activity, UMENG_EVENT_KEY, "重试弹框--点击联系客服");
    }

    /**
     * 清除状态
     */
    public void clearSession() {
        // Used after a confirmed payment.
        pendingToken = null;
        reset();
    }

    /**
     * Drops every per-order field, while activity, payResult and pendingToken are kept.
     */
    private void reset() {
        payParams = null;
        callback = null;
        tradeNo = null;
        payExtra = null;
        orderId = null;

        payWay = null;
        retryOpen = false;
    }

    /**
     * These static accessors let MMCV3PayInnerCallback reach private state from the same package.
     */
    static void resetStateFrom(MMCV3Pay owner) {
        owner.reset();
    }

    static Activity getActivity(MMCV3Pay owner) {
        return owner.activity;
    }

    static void finishPaySuccess(MMCV3Pay owner) {
        owner.dispatchPaySuccess();
    }

    static String getOrderId(MMCV3Pay owner) {
        return owner.orderId;
    }

    static PayCallback getCallback(MMCV3Pay owner) {
        return owner.callback;
    }

    public enum PayWay {
        ALIPAY, WEIXIN,
        PAYPAL,
        CHINATRUST,
    }

}
