/*
 * Lazily created singleton that owns one PayPalPayUrlCallBack, so every getPayUrlCallback caller,
 * InvoiceSuccessDialog included, shares the same instance.
 */
package com.talvavan.pay.paypal;

public class PayPalWebConfig {

    private static class SingletonInstance {
        private static final PayPalWebConfig instance = new PayPalWebConfig();

        static PayPalWebConfig getInstance() {
            return instance;
        }
    }

    public static PayPalWebConfig getInstance() {
        return SingletonInstance.getInstance();
    }

    private final PayPalPayUrlCallBack payUrlCallback = new PayPalPayUrlCallBack();


    private PayPalWebConfig() {

    }

    public PayPalPayUrlCallBack getPayUrlCallback() {
        return payUrlCallback;
    }
}
