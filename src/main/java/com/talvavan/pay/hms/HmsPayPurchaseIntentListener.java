/*
 * Success listener for a purchase-intent request; its handler body is empty and ignores the
 * result.
 */
package com.talvavan.pay.hms;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.entity.PurchaseIntentResult;

class HmsPayPurchaseIntentListener implements OnSuccessListener<PurchaseIntentResult> {
    @Override
    public void onSuccess(PurchaseIntentResult result) {
    }
}
