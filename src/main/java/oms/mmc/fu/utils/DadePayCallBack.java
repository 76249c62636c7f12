package oms.mmc.fu.utils;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.bean.GmProductDetails;

/** The host app's listener of the module's payment results. */
public interface DadePayCallBack {
    void onPaySuccess(String orderData, Purchase purchase, GmProductDetails productDetails);

    void onPayFailed(String msg);

    void onCancel();
}
