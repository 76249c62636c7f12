/*
 * Keeps one process-wide cache of billing ProductDetails, reached through getInstance; lookup and
 * insert both match on product id by scanning the shared list.
 */
package com.example.ability.pay;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

public class GmCachedSkuInfoManager {

    public List productDetailsList = new ArrayList();

    public static GmCachedSkuInfoManager getInstance() {
        return SingletonInstance.getInstance();
    }

    /**
     * INSTANCE is built when this holder class is first initialized, which the first getInstance
     * call triggers.
     */
    public static class SingletonInstance {
        public static final GmCachedSkuInfoManager INSTANCE = new GmCachedSkuInfoManager();

        public static GmCachedSkuInfoManager getInstance() {
            return INSTANCE;
        }
    }

    private GmCachedSkuInfoManager() {

    }

    /**
     * Returns the first entry whose id equals productId, or null when no entry matches or the list
     * is empty.
     */
    public ProductDetails findProductDetails(String productId) {
        for (ProductDetails productDetails : (List<ProductDetails>) productDetailsList) {
            if (productDetails.getProductId().equals(productId)) {
                return productDetails;
            }
        }
        return null;
    }

    /**
     * Existing entries win: a later object with an already cached id is dropped rather than
     * replacing the cached one.
     */
    public void addProductDetails(ProductDetails productDetails) {
        for (ProductDetails productDetails1 : (List<ProductDetails>) productDetailsList) {
            if (productDetails.getProductId().equals(productDetails1.getProductId())) {
                return;
            }
        }
        productDetailsList.add(productDetails);
    }

}
