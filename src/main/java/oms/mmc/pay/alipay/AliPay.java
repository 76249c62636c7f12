/*
 * Runs the Alipay SDK's blocking payV2 call on a new thread, then posts exactly one listener call
 * back through a main-looper Handler. Each call carries the order id given to pay, not a value
 * taken from the SDK's answer; only the result status is read from that answer.
 */
package oms.mmc.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import oms.mmc.pay.OnPayLinstener;

/**
 * Hands an order to the Alipay app and reports its answer on the main thread: "9000" paid,
 * "6001" cancelled by the user, anything else an error.
 */
public class AliPay {
    private final Activity activity;
    private final OnPayLinstener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AliPay(Activity activity, OnPayLinstener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void pay(final String orderId, final String orderString) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderString, true);
            // A null result map leaves the status null, which matches neither code, so onPayError
            // receives a null status.
            final String status = result == null ? null : result.get("resultStatus");
            handler.post(() -> {
                // The listener is checked on the main thread, just before the call it would get.
                if (listener == null) return;
                if ("9000".equals(status)) {
                    listener.onOrderCreated(orderId);
                } else if ("6001".equals(status)) {
                    listener.onPayFailed(orderId);
                } else {
                    listener.onPayError(orderId, status);
                }
            });
        }).start();
    }
}
