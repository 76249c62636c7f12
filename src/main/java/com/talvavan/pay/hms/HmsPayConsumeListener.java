/*
 * Listener for the result of consuming an owned Huawei purchase; its success handler has no code.
 */
package com.talvavan.pay.hms;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;

class HmsPayConsumeListener implements OnSuccessListener<ConsumeOwnedPurchaseResult> {
    @Override
    public void onSuccess(ConsumeOwnedPurchaseResult result) {
        // 消耗商品成功
    }
}
