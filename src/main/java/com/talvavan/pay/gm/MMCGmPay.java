/*
 * Drives a Google in-app purchase for one order as a chain of server requests. start stores the
 * activity, parameters and callback in singleton fields, shows a non-cancelable wait dialog and
 * asks for pay channels. The channel marked google_iap supplies channelId, then an existing order
 * is fetched or a new one created, and the charge request returns the sku and payment id that
 * GmPayHelper needs to run the purchase. Each step reads fields set by the step before it, and
 * every failure goes through showError, which reports to the callback and closes the dialog.
 */
package com.talvavan.pay.gm;

import android.app.Activity;
import android.text.TextUtils;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayWaitDialog;
import com.talvavan.pay.R;
import com.talvavan.pay.http.GsonUtils;
import com.talvavan.pay.http.PayRequest;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.ResultModel;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpErrorUtil;

import oms.mmc.tools.Umeng;
import oms.mmc.util.MMCUtil;

import org.json.JSONObject;

/**
 * @Description: 产品海外支付
 */
public class MMCGmPay {
    /**
     * Type tag sent with the channel, order-create and order-fetch requests; the charge request
     * sends "google" instead.
     */
    private final String payType = "gmpay";
    private GmPayCallback callback;
    private Activity activity;
    private PayParams payParams;
    /**
     * Set from the created order, or taken from payParams when an existing order is fetched; sent
     * with the charge request.
     */
    private String orderId;
    /**
     * Id of the first channel marked google_iap that has a non-empty id; sent with the charge
     * request and passed on to GmPayHelper.
     */
    private String channelId;
    private String paymentId;
    /**
     * Starts from payParams when an existing order is fetched, and is replaced by the charge
     * response's iap_product when that is non-empty.
     */
    private String sku;
    private PayWaitDialog waitDialog;

    /**
     * Holder class: the JVM creates INSTANCE once, on the first getInstance call, when this nested
     * class is initialized.
     */
    private static class SingletonInstance {
        private static final MMCGmPay INSTANCE = new MMCGmPay();
    }

    public static MMCGmPay getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private MMCGmPay() {
    }

    /**
     * 支付入口方法
     *
     * @param activity context
     * @param params   支付参数
     * @param callback 支付结果回调
     */
    public void start(Activity activity, PayParams params, GmPayCallback callback) {
        // The fields are assigned before the null check, so a call with any null argument still
        // replaces the stored activity, params and callback, then returns without requesting
        // anything.
        this.activity = activity;
        this.payParams = params;
        this.callback = callback;
        if (activity == null || params == null || callback == null) return;
        // Serializes the product list to JSON inside the params before any request reads them.
        this.payParams.setProductString(GsonUtils.toJson(payParams.getProducts()));
        waitDialog = new PayWaitDialog(activity);
        // The user can't dismiss it; only showError or a usable charge response closes it.
        waitDialog.setCancelable(false);
        waitDialog.show();
        queryChannels();
    }

    private void createOrder() {
        PayRequest.createOrder(this.activity, payType, payParams, new OnDataCallBack<PayOrderModel>() {
            @Override
            public void onData(PayOrderModel data) {
                // A result arriving after the activity is no longer valid is dropped, with no
                // callback.
                if (MMCUtil.isContextInvalid(activity)) return;
                if (data != null) {
                    orderId = data.getOrderId();
                    // A null or empty order id counts as failure, the same as a null response.
                    if (!TextUtils.isEmpty(orderId)) {
                        launchPurchase();
                        return;
                    }
                }
                // 失败
                showError(activity.getString(R.string.pay_gm_request_order_fail));
            }
        });
    }

    private void queryChannels() {
        PayRequest.getPayChannels(activity, payType, payParams.getAppId(), new OnDataCallBack<ResultModel<PayChannelModel>>() {
            @Override
            public void onData(ResultModel<PayChannelModel> data) {
                if (MMCUtil.isContextInvalid(activity)) return;
                // Channels are scanned in list order and the first google_iap entry with a
                // non-empty id wins; with marks [alipay, google_iap (id 7)], channelId becomes 7
                // and fetchOrder starts.
                if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                    for (PayChannelModel model : data.getList()) {
                        if ("google_iap".equals(model.getMark())) {
                            channelId = model.getId();
                            if (!TextUtils.isEmpty(channelId)) {
                                fetchOrder();
                                break;
                            }
                        }
                    }
                    // After the loop, failure is reported only if channelId is still empty; when
                    // the loop found a match, channelId is non-empty and fetchOrder has already
                    // run.
                    if (TextUtils.isEmpty(channelId)) {
                        // 失败
                        showError(activity.getString(R.string.pay_gm_pay_channel_fail));
                    }
                } else {
                    // 失败
                    showError(activity.getString(R.string.pay_gm_pay_channel_fail));
                }
            }
        });
    }

    private void fetchOrder() {
        // 如果有订单号，则根据订单号请求订单
        if (!TextUtils.isEmpty(payParams.getOrderId()) && !TextUtils.isEmpty(payParams.getSku())) {
            PayRequest.getOrder(activity, payType, payParams.getOrderId(), payParams.getUserId(), new OnDataCallBack<PayOrderModel>() {
                @Override
                public void onData(PayOrderModel data) {
                    if (MMCUtil.isContextInvalid(activity)) return;
                    if (data != null) {
                        // The response is only checked for null; the order id and sku come from
                        // payParams, not from data.
                        orderId = payParams.getOrderId();
                        sku = payParams.getSku();
                        launchPurchase();
                        return;
                    }
                    // 失败
                    showError(activity.getString(R.string.pay_gm_get_order_fail));
                }
            });
        } else {
            createOrder();
        }
    }

    private void launchPurchase() {
        // Charge request for the order on the chosen channel; its JSON reply carries iap_product
        // and payment_id.
        PayRequest.postIapCharge(activity, "google", channelId, orderId, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    // getString throws when the key is absent, which lands in the catch and
                    // reports a charge failure.
                    String sku = json.getString("iap_product");
                    if (!TextUtils.isEmpty(sku)) {
                        MMCGmPay.this.sku = sku;
                    }
                    paymentId = json.getString("payment_id");
                    // The sku may come from this response or, if that was empty, from payParams
                    // via fetchOrder; both it and the payment id must be non-empty.
                    if (!TextUtils.isEmpty(MMCGmPay.this.sku) && !TextUtils.isEmpty(paymentId)) {
                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }
                        // Subscriptions also pass the old sku and token from the params; one-time
                        // purchases pass neither.
                        if (payParams.isGoogleSub()) {
                            GmPayHelper.getInstance().initSubscription(activity, orderId, MMCGmPay.this.sku, payParams.getOldSubSku(), payParams.getOldToken(), channelId, paymentId, payParams.isSkipVerify(), callback);
                        } else {
                            GmPayHelper.getInstance().initSimple(activity, orderId, MMCGmPay.this.sku, channelId, paymentId, payParams.isSkipVerify(), callback);
                        }
                    } else {
                        // 失败
                        showError("sku或paymentid为空");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 失败
                    showError(activity.getString(R.string.pay_gm_charge_fail));
                }
            }

            // A network or HTTP error reports the message parsed from the response.
            @Override
            public void onError(Response<String> response) {
                // 失败
                showError(HttpErrorUtil.parseError(response).getMessage());
            }
        });
    }

    /**
     * Reports the message to the callback, logs it as a Umeng event label, then closes the wait
     * dialog if it is still showing.
     */
    private void showError(String msg) {
        callback.onPayFailed(msg);
        Umeng.trackEventWithLabel(activity, "mmc_gm_pay_info", msg);
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

}
