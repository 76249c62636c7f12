/*
 * Connects a screen's purchase to the payment library and reports the outcome back. startPay
 * stores the service models, record ID and pay params, then starts the Google payment. The host
 * must forward onActivityResult here so PayHelper can report back through this object as the
 * GmPayCallback. On success the stored service models are saved against the order ID before the
 * screen callback runs. Failure and cancel both log an analytics event that names the stored
 * products.
 */
package oms.mmc.fortunetelling.independent.ziwei.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.DataTransfer;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.gm.GmPayCallback;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.ServiceModel;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.utils.EventHandler;
import com.velviria.fengshui.lib_base.utils.FslpBaseGmPayManager;

import java.util.List;

public class ZiWeiPayManager implements GmPayCallback {

    /**
     * These three fields are set by startPay and read by the callbacks. A second startPay before
     * the first result replaces what the first order is saved with.
     */
    private ZiWeiIPayCallback iPayCallback;
    private List<ServiceModel> serviceModels;
    private String recordId;

    public ZiWeiPayManager() {
    }

    public void setCallback(ZiWeiIPayCallback iPayCallback) {
        this.iPayCallback = iPayCallback;
    }

    @Override
    public void onPaySuccess(String orderId, Purchase purchase, GmProductDetails details) {
        // Orders are saved only when startPay supplied a non-empty service list. The screen
        // callback fires either way.
        if (serviceModels != null) {
            if (serviceModels.size() > 0) {
                transferData(serviceModels, orderId, recordId);
                serviceModels.toString();
            }
        }
        if (iPayCallback != null) {
            iPayCallback.onPaySuccess(orderId);
        }
    }

    @Override
    public void onPayFailed(String orderId) {
        if (iPayCallback != null) {
            iPayCallback.onPayFailure();
        }
        // The failure event is logged even when no screen callback is set.
        Bundle bundle = new Bundle();
        bundle.putString("info", "pay ziwei failure serverId:" + describePayParams());
        bundle.putString("module", "ziwei");
        EventHandler.INSTANCE.logEventWithParams(FslpBaseApplication.appContext, "pay_failure", bundle);
    }

    @Override
    public void onCancel() {
        Bundle bundle = new Bundle();
        bundle.putString("info", "pay ziwei cancel serverId:" + describePayParams());
        bundle.putString("module", "ziwei");
        EventHandler.INSTANCE.logEventWithParams(FslpBaseApplication.appContext, "pay_cancel", bundle);
    }

    // 支付参数，有产品信息
    private PayParams payParams;

    public void startPay(Activity activity, PayParams payParams, List<ServiceModel> serviceModels) {
        this.serviceModels = serviceModels;
        this.recordId = payParams.getRecordId();
        this.payParams = payParams;
        FslpBaseGmPayManager.startGooglePayment(activity, payParams);
    }

    private String describePayParams() {
        // Before any startPay this yields an empty string, so the log text can still be built.
        if (payParams == null) {
            return "";
        }
        return payParams.getProductString();
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // Results go back through this object's GmPayCallback methods.
        PayHelper.onGmActivityResult(requestCode, responseCode, intent, this);
    }

    public void transferData(List<ServiceModel> serviceModels, String orderNo, String recordId) {
        DataTransfer.saveOrders(FslpBaseApplication.appContext, serviceModels, orderNo, recordId, "bazi");
    }
}
