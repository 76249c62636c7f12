/*
 * Drives an overseas H5 payment through one shared instance. An order callback stores the returned
 * order, derives the H5 address for the chosen pay way and, when both order id and address are
 * present, launches it through the PayPal web config's URL callback. The payment result code is
 * mapped to a status, and a success status arms polling. checkOrderStatus then queries the server
 * after a two-second delay and shows a retry dialog until the order reports paid. Payment
 * parameters, callback, order id and the polling flag are shared fields that resetFields clears
 * once a flow ends, so the instance can be reused.
 */
package com.talvavan.pay.oversea;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.talvavan.pay.IPayEventHandle;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.PayWaitDialog;
import com.talvavan.pay.R;
import com.talvavan.pay.callback.PayInfoCallback;
import com.talvavan.pay.gm.GmPayCallback;
import com.talvavan.pay.http.ModelCallback;
import com.talvavan.pay.http.PayRequest;
import com.talvavan.pay.model.PayCallbackModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.paypal.PayPalWebConfig;
import com.talvavan.pay.singlepay.MMCV3Pay;
import com.lzy.okgo.model.Response;

import kotlin.Unit;

import oms.mmc.tools.Umeng;
import oms.mmc.util.MMCUtil;

public class MMCOverSeaH5Pay {

    /**
     * Tag passed to PayRequest.getOrder with each order-status query.
     */
    private final String logTag = "MMCOverSeaH5Pay";

    private FragmentActivity activity;

    /**
     * Event id under which every Umeng label in this class is tracked, covering retry dialog
     * actions and error messages.
     */
    private final String umengEventId = "mmc_oversea_pay";

    /**
     * Handed to the outer PayInfoCallback on button click and on success, and the order callbacks
     * attach the fetched order to it; resetFields leaves it in place.
     */
    private PayCallbackModel callbackModel;

    /*****H5 支付内容，，**********************/
    private String orderId;
    /**
     * Source of the user id for order queries and of the outer PayInfoCallback; checkOrderStatus
     * does nothing while it is null.
     */
    private PayParams payParams;
    private PayOrderModel orderModel;
    private GmPayCallback callback;
    private PayWaitDialog waitDialog;
    /**
     * H5 address for the current order, filled by updatePayUrl and set to empty after launch, so a
     * second launchPayment call starts nothing.
     */
    private String payUrl;
    /**
     * Selects which pay method key updatePayUrl reads and whether a success status also triggers
     * the CHINATRUST H5 call.
     */
    private MMCV3Pay.PayWay payWay;
    // 仅在为 true 时才会轮询订单状态
    private boolean pollPending = false;

    /**
     * Holder idiom: INSTANCE is created on first access of this nested class, and the private
     * constructor keeps it the only instance.
     */
    private static class SingletonInstance {
        private static final MMCOverSeaH5Pay INSTANCE = new MMCOverSeaH5Pay();
    }

    /**
     * These static accessors and invokers take the instance explicitly, which lets the nested
     * order callbacks read and drive the host's private state.
     */
    static FragmentActivity getActivity(MMCOverSeaH5Pay pay) {
        return pay.activity;
    }

    static PayCallbackModel getCallbackModel(MMCOverSeaH5Pay pay) {
        return pay.callbackModel;
    }

    static String getPayUrl(MMCOverSeaH5Pay pay) {
        return pay.payUrl;
    }

    static String getOrderId(MMCOverSeaH5Pay pay) {
        return pay.orderId;
    }

    static GmPayCallback getCallback(MMCOverSeaH5Pay pay) {
        return pay.callback;
    }

    static PayParams getPayParams(MMCOverSeaH5Pay pay) {
        return pay.payParams;
    }

    static void setOrderId(MMCOverSeaH5Pay pay, String orderId) {
        pay.orderId = orderId;
    }

    static void setOrderModel(MMCOverSeaH5Pay pay, PayOrderModel orderModel) {
        pay.orderModel = orderModel;
    }

    static void resetState(MMCOverSeaH5Pay pay) {
        pay.resetFields();
    }

    static void launchPayUrl(MMCOverSeaH5Pay pay) {
        pay.launchPayment();
    }

    static void invokeNotifyPaySuccess(MMCOverSeaH5Pay pay) {
        pay.notifyPaySuccess();
    }

    static void invokeShowRetryDialog(MMCOverSeaH5Pay pay) {
        pay.showRetryDialog();
    }

    static void invokeFinishWithError(MMCOverSeaH5Pay pay, String message) {
        pay.finishWithError(message);
    }

    static void invokeUpdatePayUrl(MMCOverSeaH5Pay pay, PayOrderModel model) {
        pay.updatePayUrl(model);
    }


    /**
     * 重置状态，便于二次使用该单例。
     */
    private void resetFields() {
        // Only the per-flow fields are cleared; activity, callbackModel, payUrl, orderModel and
        // waitDialog keep their values.
        payWay = null;
        callback = null;
        payParams = null;
        orderId = null;
        pollPending = false;
    }

    private MMCOverSeaH5Pay() {
    }

    /**
     * 调起GM平台H5支付地址（华人、PayPal等）。
     */
    private void launchPayment() {
        // The outer button-click notification fires even when there is no address to launch.
        notifyPayBtnClick();
        if (!TextUtils.isEmpty(payUrl)) {
            // If no URL callback is registered, nothing is started, but the wait dialog is still
            // dismissed and the address cleared.
            if (PayPalWebConfig.getInstance().getPayUrlCallback() != null) {
                PayPalWebConfig.getInstance().getPayUrlCallback().startPay(activity, payUrl, this::onPayResult);
            }
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            payUrl = "";
        }
    }

    /**
     * 将H5支付返回的状态转为业务回调。
     */
    private void handlePayResult(int status) {
        // Status codes come from PayHelper.getPayStatus; any value other than 2, 3 or 4 is
        // ignored.
        final int success = 2;
        final int failed = 3;
        final int cancel = 4;
        if (status == success) {
            // The flag must be set before checkOrderStatus runs, because its guard returns at once
            // otherwise.
            pollPending = true;
            checkOrderStatus();
            if (callback != null) {
                // For CHINATRUST, a further GM H5 call with the order id follows the scheduling of
                // the poll, which itself runs two seconds later.
                if (payWay == MMCV3Pay.PayWay.CHINATRUST) {
                    PayHelper.payGmH5(activity, orderId, "chinatrust", null);
                }
            }
        } else if (status == failed) {
            if (callback != null) {
                callback.onPayFailed("");
            }
        } else if (status == cancel) {
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    /**
     * 支付完成回调，转换为状态码后处理。
     */
    private Unit onPayResult(Integer resCode, Intent data) {
        // Returns null for Unit so the method fits the Kotlin function reference that startPay
        // receives.
        handlePayResult(PayHelper.getPayStatus(resCode, data));
        return null;
    }

    /**
     * 通知外层已点击支付按钮。
     */
    private void notifyPayBtnClick() {
        if (payParams != null && payParams.getPayInfoCallback() != null && callbackModel != null) {
            payParams.getPayInfoCallback().onPayBtnClick(callbackModel);
        }
    }

    /**
     * 通知外层支付成功。
     */
    private void notifyPaySuccess() {
        if (payParams != null && payParams.getPayInfoCallback() != null && callbackModel != null) {
            payParams.getPayInfoCallback().onPaySuccess(callbackModel);
        }
    }

    /**
     * 弹出轮询失败重试/联系客服弹窗。
     */
    private void showRetryDialog() {
        // The dialog is built with setCancelable(false), so the user must choose retry, cancel or
        // contact support.
        Umeng.trackEventWithLabel(activity, umengEventId, "重试弹框");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.pay_gm_retry_dialog_title));
        builder.setMessage(activity.getString(R.string.pay_check_status));
        builder.setPositiveButton(activity.getString(R.string.pay_gm_retry_dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry re-runs the delayed query, which does nothing unless pollPending is still
                // set.
                checkOrderStatus();
                Umeng.trackEventWithLabel(activity, umengEventId, "重试弹框--点击重试");
            }
        });

        builder.setNegativeButton(activity.getString(R.string.pay_gm_retry_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel reports a failure with a localized message and then a cancellation to the
                // same callback, and only after that clears the state.
                if (callback != null) {
                    callback.onPayFailed(activity.getString(R.string.pay_finish_fail_fail));
                }
                if (callback != null) {
                    callback.onCancel();
                }
                resetState(MMCOverSeaH5Pay.this);
                Umeng.trackEventWithLabel(activity, umengEventId, "重试弹框--点击取消");
            }
        });

        builder.setNeutralButton(activity.getString(R.string.pay_gm_retry_dialog_kefu), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Contact support hands the activity to the global event handle, if there is one,
                // and ends the flow without calling the pay callback.
                IPayEventHandle payEventHandle = PayHelper.getEventHandle();
                if (payEventHandle != null) {
                    payEventHandle.onPayFinished(activity);
                }
                resetState(MMCOverSeaH5Pay.this);
                Umeng.trackEventWithLabel(activity, umengEventId, "重试弹框--点击联系客服");
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 通知支付失败并清理状态。
     */
    private void finishWithError(String message) {
        // The same message is sent to the callback and tracked as the Umeng label.
        if (callback != null) {
            callback.onPayFailed(message);
        }
        Umeng.trackEventWithLabel(activity, umengEventId, message);
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        resetState(MMCOverSeaH5Pay.this);
    }

    /**
     * 提取不同支付方式的H5地址。
     */
    private void updatePayUrl(PayOrderModel model) {
        // Any pay way other than CHINATRUST or PAYPAL, including null, looks up the empty method
        // key.
        String payMethod = "";
        if (payWay == MMCV3Pay.PayWay.CHINATRUST) {
            payMethod = "chinatrust";
        } else if (payWay == MMCV3Pay.PayWay.PAYPAL) {
            payMethod = "paypal_app";
        }
        payUrl = model.getPayUrlByPayMethod(payMethod);
    }

    public void checkOrderStatus() {
        // Three guards must pass: parameters are present, an order id exists, and a prior success
        // status has armed polling.
        if (payParams == null || TextUtils.isEmpty(orderId) || !pollPending) {
            return;
        }
        // A fresh wait dialog is shown for each query, separate from the waitDialog field.
        final PayWaitDialog progressDialog = new PayWaitDialog(activity);
        progressDialog.show();
        // A no-argument Handler posts to the looper of the calling thread; the query starts 2000
        // ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PayRequest.<PayOrderModel>getOrder(activity, logTag, orderId, payParams.getUserId()).execute(new ModelCallback<PayOrderModel>() {
                    @Override
                    public void onError(Response<PayOrderModel> response) {
                        // If the activity is gone, no dialog is dismissed or shown and the flow
                        // stays pending.
                        if (PayHelper.isContextGone(activity)) {
                            return;
                        }
                        progressDialog.dismiss();
                        showRetryDialog();
                    }

                    @Override
                    public void onSuccess(Response<PayOrderModel> response) {
                        if (PayHelper.isContextGone(activity)) {
                            return;
                        }
                        progressDialog.dismiss();
                        // Only an order body that reports paid counts; a null body or an unpaid
                        // order leads to the retry dialog, so further polling happens only through
                        // user retries.
                        if (response.body() != null && response.body().isPay()) {
                            if (callback != null) {
                                // Success is reported before notifyPaySuccess and the reset,
                                // because the reset nulls the callback and payParams that these
                                // calls use.
                                callback.onPaySuccess(orderId, null, null);
                            }
                            notifyPaySuccess();
                            resetState(MMCOverSeaH5Pay.this);
                        } else {
                            showRetryDialog();
                        }
                    }
                });
            }
        }, 2000);
    }

    /**
     * Stores a fetched order without launching payment; the order id comes from the payment
     * parameters, not from the order.
     */
    static class GetOrderCallback implements OnDataCallBack<PayOrderModel> {
        MMCOverSeaH5Pay host;

        @Override
        public void onData(PayOrderModel data) {
            if (MMCUtil.isContextInvalid(MMCOverSeaH5Pay.getActivity(host))) {
                return;
            }

            if (data != null) {
                if (MMCOverSeaH5Pay.getCallbackModel(host) != null) {
                    MMCOverSeaH5Pay.getCallbackModel(host).setPayOrderModel(data);
                }

                MMCOverSeaH5Pay.setOrderModel(host, data);
                MMCOverSeaH5Pay.setOrderId(host, MMCOverSeaH5Pay.getPayParams(host).getOrderId());
            } else {
                MMCOverSeaH5Pay.invokeFinishWithError(host, MMCOverSeaH5Pay.getActivity(host).getString(R.string.pay_gm_get_order_fail));
            }
        }
    }

    /**
     * Stores a newly requested order, derives its H5 address and launches it when both id and
     * address are present.
     */
    static class RequestOrderCallback implements OnDataCallBack<PayOrderModel> {
        MMCOverSeaH5Pay host;

        @Override
        public void onData(PayOrderModel data) {
            if (MMCUtil.isContextInvalid(MMCOverSeaH5Pay.getActivity(host))) {
                return;
            }

            if (data != null) {
                if (MMCOverSeaH5Pay.getCallbackModel(host) != null) {
                    MMCOverSeaH5Pay.getCallbackModel(host).setPayOrderModel(data);
                }

                MMCOverSeaH5Pay.setOrderId(host, data.getOrderId());
                MMCOverSeaH5Pay.invokeUpdatePayUrl(host, data);

                // Example: a PAYPAL order whose model yields an empty paypal_app address leaves
                // payUrl empty, so the flow ends with the request-order error and nothing is
                // launched.
                if (TextUtils.isEmpty(MMCOverSeaH5Pay.getOrderId(host)) || TextUtils.isEmpty(MMCOverSeaH5Pay.getPayUrl(host))) {
                    MMCOverSeaH5Pay.invokeFinishWithError(host, MMCOverSeaH5Pay.getActivity(host).getString(R.string.pay_gm_request_order_fail));
                } else {
                    MMCOverSeaH5Pay.launchPayUrl(host);
                }
            } else {
                MMCOverSeaH5Pay.invokeFinishWithError(host, MMCOverSeaH5Pay.getActivity(host).getString(R.string.pay_gm_request_order_fail));
            }
        }
    }
}
