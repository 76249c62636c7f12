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
            details.setName(productDetails.b());
            details.setDescription(productDetails.a());
            details.setProductId(productDetails.d());
            details.setProductType(productDetails.e());
            details.setTitle(productDetails.g());
            details.setPackageName(productDetails.h());
            details.setExtraData(productDetails.j());
            // The one-time price block is null for subscriptions, so the flat price fields keep
            // their defaults: null strings and 0 micros.
            if (productDetails.c() != null) {
                details.setFormattedPrice(productDetails.c().a());
                details.setPriceCurrencyCode(productDetails.c().c());
                details.setPriceAmountMicros(productDetails.c().b());
            }
            // Only subscription products carry offers. When absent, the offer list stays null
            // rather than empty.
            if (productDetails.f() != null) {
                List<ProductDetails.SubscriptionOfferDetails> OfferDetailsList = productDetails.f();
                List<GmProductDetails.SubscriptionOfferDetails> detailsList = new ArrayList<>();
                for (int i = 0; i < OfferDetailsList.size(); i++) {
                    ProductDetails.SubscriptionOfferDetails offerDetails = OfferDetailsList.get(i);
                    GmProductDetails.SubscriptionOfferDetails offerDetails1 = new GmProductDetails.SubscriptionOfferDetails();
                    // Offer id and base plan id are both read from c() here, so the two fields
                    // always hold the same value.
                    offerDetails1.setOfferId(offerDetails.c());
                    offerDetails1.setOfferTags(offerDetails.b());
                    offerDetails1.setBasePlanId(offerDetails.c());
                    offerDetails1.setOfferToken(offerDetails.a());
                    // Without a pricing-phase container the offer keeps a null PricingPhases, even
                    // though getPricingPhaseList is marked NonNull.
                    if (offerDetails.d() != null) {
                        List<ProductDetails.PricingPhase> pricingPhases = offerDetails.d().a();
                        GmProductDetails.PricingPhases pricingPhases1 = new GmProductDetails.PricingPhases();
                        List<GmProductDetails.PricingPhase> phaseList = new ArrayList<>();
                        // Phase order is copied as given, so index 0 stays the first phase billed.
                        for (int j = 0; j < pricingPhases.size(); j++) {
                            ProductDetails.PricingPhase pricingPhase1 = pricingPhases.get(j);
                            GmProductDetails.PricingPhase pricingPhase = new GmProductDetails.PricingPhase();
                            pricingPhase.setBillingPeriod(pricingPhase1.b());
                            pricingPhase.setBillingCycleCount(pricingPhase1.a());
                            pricingPhase.setPriceCurrencyCode2(pricingPhase1.c());
                            pricingPhase.setRecurrenceMode(pricingPhase1.f());
                            pricingPhase.setPriceAmountMicros2(pricingPhase1.d());
                            pricingPhase.setFormattedPrice2(pricingPhase1.e());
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
