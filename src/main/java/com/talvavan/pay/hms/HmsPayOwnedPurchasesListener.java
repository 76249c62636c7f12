/*
 * Success listener for an owned-purchases query whose handler does nothing with the result.
 */
package com.talvavan.pay.hms;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;

class HmsPayOwnedPurchasesListener implements OnSuccessListener<OwnedPurchasesResult>{
    @Override
    public void onSuccess(OwnedPurchasesResult result) {
    }
}
