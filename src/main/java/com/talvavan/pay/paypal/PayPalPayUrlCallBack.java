package com.talvavan.pay.paypal;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * InvoiceSuccessDialog calls startPay with a null callback.
 */
public class PayPalPayUrlCallBack implements IPayPayUrlCallback {

    @Override
    public void startPay(FragmentActivity activity,String orderId, Function2<Integer, Intent, Unit> callback) {

    }
}
