package com.talvavan.pay;

import com.android.billingclient.api.ProductDetails;
import com.talvavan.pay.bean.GmProductDetails;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsParseUtil {
    /**
     * Maps a billing-library ProductDetails into the serializable GmProductDetails. A null
     * argument yields an empty object, not null, so callers never need a null check on the result.
     */
    public static GmProductDetails toGmProductDetails(ProductDetails productDetails) {
        GmProductDetails details = new GmProductDetails();
        if (productDetails != null) {
            details.setName(productDetails.getName());
            details.setDescription(productDetails.getDescription());
            details.setProductId(productDetails.getProductId());
            details.setProductType(productDetails.getProductType());
            details.setTitle(productDetails.getTitle());
            details.setPackageName(productDetails.getPackageName());
            details.setExtraData(productDetails.getExtraData());
            // The one-time price block is null for subscriptions, so the flat price fields keep
            // their defaults: null strings and 0 micros.
            if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                details.setFormattedPrice(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                details.setPriceCurrencyCode(productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                details.setPriceAmountMicros(productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
            }
            // Only subscription products carry offers. When absent, the offer list stays null
            // rather than empty.
            if (productDetails.getSubscriptionOfferDetails() != null) {
                List<ProductDetails.SubscriptionOfferDetails> OfferDetailsList = productDetails.getSubscriptionOfferDetails();
                List<GmProductDetails.SubscriptionOfferDetails> detailsList = new ArrayList<>();
                for (int i = 0; i < OfferDetailsList.size(); i++) {
                    ProductDetails.SubscriptionOfferDetails offerDetails = OfferDetailsList.get(i);
                    GmProductDetails.SubscriptionOfferDetails offerDetails1 = new GmProductDetails.SubscriptionOfferDetails();
                    offerDetails1.setOfferId(offerDetails.getOfferId());
                    offerDetails1.setOfferTags(offerDetails.getOfferTags());
                    offerDetails1.setBasePlanId(offerDetails.getBasePlanId());
                    offerDetails1.setOfferToken(offerDetails.getOfferToken());
                    // Without a pricing-phase container the offer keeps a null PricingPhases, even
                    // though getPricingPhaseList is marked NonNull.
                    if (offerDetails.getPricingPhases() != null) {
                        List<ProductDetails.PricingPhase> pricingPhases = offerDetails.getPricingPhases().getPricingPhaseList();
                        GmProductDetails.PricingPhases pricingPhases1 = new GmProductDetails.PricingPhases();
                        List<GmProductDetails.PricingPhase> phaseList = new ArrayList<>();
                        // Phase order is copied as given, so index 0 stays the first phase billed.
                        for (int j = 0; j < pricingPhases.size(); j++) {
                            ProductDetails.PricingPhase pricingPhase1 = pricingPhases.get(j);
                            GmProductDetails.PricingPhase pricingPhase = new GmProductDetails.PricingPhase();
                            pricingPhase.setBillingPeriod(pricingPhase1.getBillingPeriod());
                            pricingPhase.setBillingCycleCount(pricingPhase1.getBillingCycleCount());
                            pricingPhase.setPriceCurrencyCode(pricingPhase1.getPriceCurrencyCode());
                            pricingPhase.setRecurrenceMode(pricingPhase1.getRecurrenceMode());
                            pricingPhase.setPriceAmountMicros(pricingPhase1.getPriceAmountMicros());
                            pricingPhase.setFormattedPrice(pricingPhase1.getFormattedPrice());
                            phaseList.add(pricingPhase);
                        }
                        pricingPhases1.setPricingPhaseList(phaseList);
                        offerDetails1.setPricingPhases(pricingPhases1);
                    }
                    detailsList.add(offerDetails1);
                }
                details.setSubscriptionOfferDetailsList(detailsList);
            }
        }
        return details;
    }
}
