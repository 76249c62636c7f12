/*
 * Converts a Google Play Billing ProductDetails into the package's own serializable
 * GmProductDetails bean, copying field by field. Top-level product fields are copied first. Then
 * the single one-time offer's price fields are copied, if there is one. Last, each subscription
 * offer is copied along with its nested pricing phases. The result is a detached object that can
 * be stored or passed around without holding billing-library types.
 */
package com.talvavan.pay;

import com.android.billingclient.api.ProductDetails;
import com.talvavan.pay.bean.GmProductDetails;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsParseUtil {
    /**
     * Always returns a new bean, never null; a null argument yields a bean whose strings and lists
     * are null and whose micros value is 0.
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
            // For products with no one-time offer, the three price fields keep their defaults:
            // null strings and 0 micros.
            if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                details.setFormattedPrice(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                details.setPriceCurrencyCode(productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                // Micros are millionths of the currency unit, so 1990000 means 1.99 in
                // priceCurrencyCode.
                details.setPriceAmountMicros(productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
            }
            // The subscription list on the bean stays null unless the source has subscription
            // offers, so callers must null-check it rather than expect an empty list.
            if (productDetails.getSubscriptionOfferDetails() != null) {
                List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = productDetails.getSubscriptionOfferDetails();
                List<GmProductDetails.SubscriptionOfferDetails> detailsList = new ArrayList<>();
                // Offers keep their source order, and each one becomes a new
                // SubscriptionOfferDetails. The tags list reference returned by the source is
                // handed straight to the setter.
                for (int i = 0; i < offerDetailsList.size(); i++) {
                    ProductDetails.SubscriptionOfferDetails offerDetails = offerDetailsList.get(i);
                    GmProductDetails.SubscriptionOfferDetails offerCopy = new GmProductDetails.SubscriptionOfferDetails();
                    offerCopy.setOfferId(offerDetails.getOfferId());
                    offerCopy.setOfferTags(offerDetails.getOfferTags());
                    offerCopy.setBasePlanId(offerDetails.getBasePlanId());
                    offerCopy.setOfferToken(offerDetails.getOfferToken());
                    // When an offer has no pricing phases, its copy keeps a null PricingPhases.
                    // Otherwise the phases are rebuilt in source order, so index 0 is still the
                    // first phase billed.
                    if (offerDetails.getPricingPhases() != null) {
                        List<ProductDetails.PricingPhase> pricingPhases = offerDetails.getPricingPhases().getPricingPhaseList();
                        GmProductDetails.PricingPhases phasesCopy = new GmProductDetails.PricingPhases();
                        List<GmProductDetails.PricingPhase> phaseList = new ArrayList<>();
                        for (int j = 0; j < pricingPhases.size(); j++) {
                            ProductDetails.PricingPhase sourcePhase = pricingPhases.get(j);
                            GmProductDetails.PricingPhase pricingPhase = new GmProductDetails.PricingPhase();
                            pricingPhase.setBillingPeriod(sourcePhase.getBillingPeriod());
                            pricingPhase.setBillingCycleCount(sourcePhase.getBillingCycleCount());
                            pricingPhase.setPriceCurrencyCode(sourcePhase.getPriceCurrencyCode());
                            pricingPhase.setRecurrenceMode(sourcePhase.getRecurrenceMode());
                            pricingPhase.setPriceAmountMicros(sourcePhase.getPriceAmountMicros());
                            pricingPhase.setFormattedPrice(sourcePhase.getFormattedPrice());
                            phaseList.add(pricingPhase);
                        }
                        // The phase list is attached only after every phase has been copied, so an
                        // offer never holds a partly filled list.
                        phasesCopy.setPricingPhaseList(phaseList);
                        offerCopy.setPricingPhases(phasesCopy);
                    }
                    detailsList.add(offerCopy);
                }
                details.setSubscriptionOfferDetailsList(detailsList);
            }
        }
        return details;
    }
}
