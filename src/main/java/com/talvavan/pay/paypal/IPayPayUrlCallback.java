package com.talvavan.pay.paypal;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Opens an order's web pay page (PayPal, chinatrust) and reports the page's result code and data.
 */
public interface IPayPayUrlCallback {

    void startPay(FragmentActivity activity, String payUrl, Function2<Integer, Intent, Unit> callback);
}
