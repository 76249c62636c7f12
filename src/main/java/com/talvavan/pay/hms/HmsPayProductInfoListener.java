/*
 * Success listener for a product-info query; its handler does nothing with the result.
 */
package com.talvavan.pay.hms;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.entity.ProductInfoResult;

class HmsPayProductInfoListener implements OnSuccessListener<ProductInfoResult> {
    @Override
    public void onSuccess(ProductInfoResult result) {
    }
}
