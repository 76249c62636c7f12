/*
 * Holds one Huawei in-app payment session in a singleton and verifies purchases with the server.
 * start stores the activity, mode, user, product, payment id, sku and callback, then asks the
 * Huawei IAP client whether its payment environment is ready. verifyOrder sends a purchase token
 * and signature to the server under a non-cancelable wait dialog. A "success" result reports
 * productId to the callback, while an error, any other result or an unreadable body opens a retry
 * dialog. That dialog can retry the same check, give up with a failure, or hand the activity to
 * the registered event handle.
 */
package com.talvavan.pay.hms;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.talvavan.pay.IPayEventHandle;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.PayWaitDialog;
import com.talvavan.pay.R;
import com.talvavan.pay.http.PayRequest;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpErrorUtil;

import oms.mmc.tools.Umeng;

import org.json.JSONObject;

/**
 * @Description: 华为支付
 */
public class HmsPayHelper implements OnFailureListener, OnCanceledListener {
    private final String payType = "hmsPay";
    private Activity activity;
    private String userId;
    private int mode;

    /**
     * productId is what the success callback reports; productId, sku and paymentId are all sent
     * with the verification request.
     */
    private String productId;
    private String paymentId;
    private String sku;

    private HmsPayCallback callback;

    private HmsPayHelper() {
    }

    private final static class SingleHolder {
        private final static HmsPayHelper INSTANCE = new HmsPayHelper();
    }

    public static HmsPayHelper getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Each call overwrites the stored session, so a second start replaces the callback and the ids
     * that any pending verification will use.
     */
    public void start(Activity activity, int mode, String userId, String productId, String paymentId, String sku, HmsPayCallback callback) {
        this.activity = activity;
        this.mode = mode;
        this.userId = userId;
        this.productId = productId;
        this.paymentId = paymentId;
        this.sku = sku;
        this.callback = callback;
        queryEnvReady();
    }

    private void queryEnvReady() {
        // 判断华为应用内支付环境是否可用
        final Task<IsEnvReadyResult> task = Iap.getIapClient(activity).isEnvReady();
        // A ready environment triggers nothing here; only failure or cancellation reaches the
        // callback.
        task.addOnSuccessListener(activity, new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
            }
        });
        // Both failure and cancellation go to this class's own handlers, which report them
        // through the callback's failure path.
        task.addOnFailureListener(activity, this);
        task.addOnCanceledListener(activity, this);
    }

    /**
     * Non-cancelable dialog with three exits, each logged to Umeng: retry reruns verifyOrder with
     * the same token and signature, cancel reports a verify failure, and the neutral button calls
     * the event handle's onPayFinished.
     */
    private void showRetryDialog(final String token, final String signature) {
        Umeng.trackEventWithLabel(activity, "mmc_hms_pay_info", "重试弹框");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.pay_gm_retry_dialog_title))
                .setMessage(activity.getString(R.string.pay_gm_retry_dialog_msg))
                .setPositiveButton(activity.getString(R.string.pay_gm_retry_dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry reuses the captured token and signature, so a failed check can be
                        // repeated any number of times.
                        verifyOrder(token, signature);
                        Umeng.trackEventWithLabel(activity, "mmc_hms_pay_info", "重试弹框--点击重试");
                    }
                }).setNegativeButton(activity.getString(R.string.pay_gm_retry_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onFailure(activity.getString(R.string.pay_gm_verify_order_fail));
                Umeng.trackEventWithLabel(activity, "mmc_hms_pay_info", "重试弹框--点击取消");
            }
        }).setNeutralButton(activity.getString(R.string.pay_gm_retry_dialog_kefu), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no handle registered, this button only logs the event.
                IPayEventHandle handle = PayHelper.getEventHandle();
                if (handle != null) {
                    handle.onPayFinished(activity);
                }
                Umeng.trackEventWithLabel(activity, "mmc_hms_pay_info", "重试弹框--点击联系客服");
            }
        }).setCancelable(false)
                .show();
    }

    private void verifyOrder(final String token, final String signature) {
        // A new dialog for each attempt; both response paths dismiss it before the retry dialog or
        // the callback.
        final PayWaitDialog waitDialog = new PayWaitDialog(activity);
        waitDialog.setCancelable(false);
        waitDialog.show();
        Umeng.trackEventWithLabel(activity, "mmc_hms_pay_info", "请求校验订单");
        PayRequest.verifyHuaweiPurchase(this.activity, token, paymentId, productId, sku, signature, userId, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                waitDialog.dismiss();
                showRetryDialog(token, signature);
                Umeng.trackEventWithLabel(activity, "mmc_hms_pay_info", "校验订单失败：" + HttpErrorUtil.parseError(response).getMessage());
            }

            @Override
            public void onSuccess(Response<String> response) {
                waitDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response.body());
                    // getString throws if result is missing, and the catch then shows the retry
                    // dialog, as for any other non-success reply.
                    String result = json.getString("result");
                    if ("success".equals(result)) {
                        // Reports productId, not sku.
                        callback.onSuccess(productId);
                        Umeng.trackEventWithLabel(activity, "mmc_hms_pay_info", "校验订单成功");
                    } else {
                        showRetryDialog(token, signature);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showRetryDialog(token, signature);
                }
            }
        });
    }

    @Override
    public void onFailure(Exception e) {
        // String.valueOf turns a null message into the text "null" rather than passing null on.
        callback.onFailure(String.valueOf(e.getMessage()));
    }

    @Override
    public void onCanceled() {
        // Cancellation is reported as a failure with the fixed message "canceled".
        callback.onFailure("canceled");
    }
}
