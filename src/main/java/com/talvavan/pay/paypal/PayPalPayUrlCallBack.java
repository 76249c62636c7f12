package com.talvavan.pay.paypal;

import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import oms.mmc.app.WebBrowserActivity;
import oms.mmc.web.WebIntentParams;

/**
 * Opens the order's web pay page in the in-app browser and hands the page's result to the
 * callback when it closes. InvoiceSuccessDialog calls startPay with a null callback.
 */
public class PayPalPayUrlCallBack implements IPayPayUrlCallback {

    @Override
    public void startPay(FragmentActivity activity,String orderId, Function2<Integer, Intent, Unit> callback) {
        WebIntentParams params = new WebIntentParams();
        params.setUrl(orderId);
        Intent intent = new Intent(activity, WebBrowserActivity.class).putExtra(WebBrowserActivity.KEY_PARAMS, params);
        activity.getActivityResultRegistry().register("pay_web_pay_page", new ActivityResultContracts.StartActivityForResult(), result -> {
            if (callback != null) {
                callback.invoke(result.getResultCode(), result.getData());
            }
        }).launch(intent);
    }
}
