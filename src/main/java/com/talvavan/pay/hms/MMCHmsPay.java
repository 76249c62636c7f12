/*
 * Runs one in-app purchase through a chain of asynchronous server calls before passing it to
 * HmsPayHelper. startPay stores the activity, parameters and callback, shows a blocking dialog,
 * and looks up the "huawei_iap" channel. It then reuses the caller's order or creates a new one,
 * and posts a charge to get the payment id and product. Every step reports failure through
 * showError, which fires the callback and closes the dialog. All state sits in fields of one
 * shared instance, so a new startPay call replaces what any pending callbacks still read.
 */
package com.talvavan.pay.hms;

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

import java.util.List;

import oms.mmc.tools.Umeng;
import oms.mmc.util.MMCUtil;

import org.json.JSONObject;

/**
 * 华为支付
 *
 */
public class MMCHmsPay {
    /**
     * Sent as the pay type to the channel, create-order and get-order requests, but not to the
     * charge request.
     */
    private final String payType = "hmsPay";

    /**
     * The JVM initializes this holder class on the first getInstance call, so INSTANCE is created
     * lazily and exactly once.
     */
    private static class SingletonInstance {
        private static final MMCHmsPay INSTANCE = new MMCHmsPay();
    }

    public static MMCHmsPay getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private MMCHmsPay() {
    }

    /**
     * These three are assigned on every startPay call and read later by the asynchronous
     * callbacks.
     */
    private Activity activity;//上下文对象
    private PayParams payParams;//支付信息
    private HmsPayCallback callback;//回调接口

    /**
     * Comes either from a newly created order or from payParams, and is then sent to the charge
     * request and to HmsPayHelper.
     */
    private String orderId;
    private String channelId;
    private String paymentId;
    /**
     * Comes from payParams on the reuse path, and is replaced by the charge response's iap_product
     * when that is non-empty.
     */
    private String sku;

    /**
     * Not cancelable; it closes only in showError or just before HmsPayHelper starts.
     */
    private PayWaitDialog waitDialog;


    /**
     * Does not set sku; launchPurchase takes the product from the charge response.
     */
    private void createOrder() {
        PayRequest.createOrder(activity, payType, payParams, new OnDataCallBack<PayOrderModel>() {

            @Override
            public void onData(PayOrderModel payOrderModel) {
                // If MMCUtil reports the activity invalid, the result is dropped without calling
                // the callback or closing the dialog.
                if (MMCUtil.isContextInvalid(activity)) {
                    return;
                }

                if (payOrderModel != null) {
                    orderId = payOrderModel.getOrderId(); //获取订单ID
                    if (!TextUtils.isEmpty(orderId)) {
                        launchPurchase();//拉起支付
                    } else {
                        showError(activity.getString(R.string.pay_gm_request_order_fail));
                    }

                } else {
                    showError(activity.getString(R.string.pay_gm_request_order_fail));
                }
            }
        });
    }

    //根据所有支付类型查询渠道
    private void queryChannel() {

        PayRequest.getPayChannels(activity, payType, payParams.getAppId(), new OnDataCallBack<ResultModel<PayChannelModel>>() {
            @Override
            public void onData(ResultModel<PayChannelModel> payChannelModelResultModel) {
                if (MMCUtil.isContextInvalid(activity)) {
                    return;
                }
                if (payChannelModelResultModel != null && payChannelModelResultModel.getList() != null && !payChannelModelResultModel.getList().isEmpty()) {
                    List<PayChannelModel> channels = payChannelModelResultModel.getList();
                    channelId = null;
                    for (PayChannelModel m : channels) {
                        // Takes the first channel marked "huawei_iap" with a non-empty id. A
                        // matching entry with an empty id does not stop the search.
                        if ("huawei_iap".equals(m.getMark())) {
                            channelId = m.getId();
                            if (!TextUtils.isEmpty(channelId)) {
                                fetchOrder();
                                break;
                            }
                        }
                    }
                    // channelId is a field, so it is cleared before the loop to keep a value
                    // left by an earlier startPay call from suppressing this error.
                    if (TextUtils.isEmpty(channelId)) {
                        showError(activity.getString(R.string.pay_gm_pay_channel_fail));
                    }
                } else {
                    showError(activity.getString(R.string.pay_gm_pay_channel_fail));
                }
            }
        });

    }

    /**
     * Reuses an order only when both an order id and a sku are given. For example, order id "A"
     * with an empty sku still creates a new order.
     */
    private void fetchOrder() {
        if (TextUtils.isEmpty(payParams.getOrderId()) ||
                TextUtils.isEmpty(payParams.getSku())) {
            createOrder();
        } else {

            // Only a non-null lookup result matters; the ids used afterward come from payParams,
            // not from the returned model.
            PayRequest.getOrder(activity, payType, payParams.getOrderId(), payParams.getUserId(), new OnDataCallBack<PayOrderModel>() {
                @Override
                public void onData(PayOrderModel payOrderModel) {
                    if (MMCUtil.isContextInvalid(activity)) {
                        return;
                    }

                    if (payOrderModel != null) {
                        orderId = payParams.getOrderId();
                        sku = payParams.getSku();
                        launchPurchase();
                    } else {
                        showError(activity.getString(R.string.pay_gm_get_order_fail));
                    }
                }
            });
        }

    }

    private void launchPurchase() {

        // Uses the literal "huawei" here instead of payType.
        PayRequest.postIapCharge(activity, "huawei", channelId, orderId, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                showError(HttpErrorUtil.parseError(response).getMessage());
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // getString throws when a key is absent, so a response without iap_product or
                    // payment_id ends in the charge-fail message, even if sku is already known.
                    JSONObject jsonObject = new JSONObject(response.body());
                    String iapProduct = jsonObject.getString("iap_product");
                    if (!TextUtils.isEmpty(iapProduct)) {
                        sku = iapProduct;
                    }
                    paymentId = jsonObject.getString("payment_id");
                    if (!TextUtils.isEmpty(sku) && !TextUtils.isEmpty(paymentId)) {
                        // The dialog is closed before HmsPayHelper receives the callback and takes
                        // over reporting.
                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }
                        HmsPayHelper.getInstance().start(activity, 0, sku, orderId, channelId, paymentId, callback);
                    } else {
                        showError(activity.getString(R.string.params_is_null));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showError(activity.getString(R.string.pay_gm_charge_fail));
                }

            }
        });
    }

    //显示错误信息
    private void showError(String err) {
        // callback is non-null here, because each path that calls showError starts only after
        // startPay's null check.
        callback.onFailure(err);
        Umeng.trackEventWithLabel(activity, "mmc_gm_pay_info", err);
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }

    }

    //开始支付
    public void startPay(Activity activity, PayParams payParams, HmsPayCallback callback) {
        // The fields are assigned before the check, so a call with a null argument still replaces
        // earlier state but starts nothing and reports nothing.
        this.activity = activity;
        this.payParams = payParams;
        this.callback = callback;
        if (activity != null && payParams != null && callback != null) {
            // The product list is serialized to a JSON string before any request reads payParams.
            payParams.setProductString(GsonUtils.toJson(payParams.getProducts()));

            waitDialog = new PayWaitDialog(activity);
            waitDialog.setCancelable(false);
            waitDialog.show();
            queryChannel();
        }

    }


}
