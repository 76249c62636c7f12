/*
 * Process-wide cache of Play Billing ProductDetails, looked up by product id. getInstance()
 * returns one shared instance, which is created when the holder class is first loaded. addDetails
 * skips any details whose product id is already cached, so the first object stored for an id is
 * kept. findDetailsBySku scans the list in order and returns null when no id matches.
 */
package com.talvavan.pay.gm;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

public class GmCachedSkuInfoManager {

    private List<ProductDetails> cachedDetails;

    private GmCachedSkuInfoManager() {
        cachedDetails = new ArrayList<>();
    }

    private static class SingletonInstance {
        private static final GmCachedSkuInfoManager INSTANCE = new GmCachedSkuInfoManager();

        static GmCachedSkuInfoManager getSingleton() {
            return INSTANCE;
        }
    }

    public static GmCachedSkuInfoManager getInstance() {
        return SingletonInstance.getSingleton();
    }


    /**
     * 添加SkuDetails数据
     */
    public void addDetails(ProductDetails details) {
        // details must be non-null, because its product id is read for every comparison.
        for (ProductDetails d : cachedDetails) {
            if (details.getProductId().equals(d.getProductId())) {
                return;
            }
        }
        cachedDetails.add(details);
    }

    /**
     * 根据Sku查询SkuDetails
     */
    public ProductDetails findDetailsBySku(String sku) {
        for (ProductDetails details : cachedDetails) {
            if (details.getProductId().equals(sku)) {
                return details;
            }
        }
        return null;
    }

}
