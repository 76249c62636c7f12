package com.talvavan.pay.callback;

import com.talvavan.pay.model.PayCallbackModel;

/**
 * What a caller of the pay page hears of it: the page shown, the pay button, success and the page
 * closed.
 */
public interface PayInfoCallback {

    void onPayViewCreated(PayCallbackModel model);

    void onPayBtnClick(PayCallbackModel model);

    void onPaySuccess(PayCallbackModel model);

    void onPayViewDestroy(PayCallbackModel model);
}
