/*
 * Holds a product's store listing as plain data: top-level price, identity, text and type fields,
 * plus a list of subscription offers, each of which carries a PricingPhases wrapper around a list
 * of phases. The outer class is Serializable and keeps private fields behind getters and setters;
 * the nested classes expose public fields and add only setters. No method validates or converts
 * anything, so each value is exactly what a caller last set; unset references stay null and unset
 * numbers stay 0.
 */
package com.example.ability.bean;

import java.io.Serializable;
import java.util.List;

public class GmProductDetails implements Serializable {

    /**
     * Describes one price step of an offer; because its fields are public, readers use them
     * directly and the setters are optional.
     */
    public static class PricingPhase {
        /**
         * Held as whole micro-units in a long; under the billing library's micros convention,
         * 4990000 reads as 4.99 in priceCurrencyCode.
         */
        public long priceAmountMicros;
        public String formattedPrice;
        public int billingCycleCount;
        public String priceCurrencyCode;
        public int recurrenceMode;
        public String billingPeriod;

        public void setFormattedPrice(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public void setPriceAmountMicros(long priceAmountMicros) {
            this.priceAmountMicros = priceAmountMicros;
        }

        public void setPriceCurrencyCode(String priceCurrencyCode) {
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public void setBillingPeriod(String billingPeriod) {
            this.billingPeriod = billingPeriod;
        }

        public void setRecurrenceMode(int recurrenceMode) {
            this.recurrenceMode = recurrenceMode;
        }

        public void setBillingCycleCount(int billingCycleCount) {
            this.billingCycleCount = billingCycleCount;
        }
    }

    /**
     * Wraps a raw List, so no element type is enforced and readers must cast; note that the setter
     * name differs from the field name.
     */
    public static class PricingPhases {
        public List pricingPhases;

        public void setPricingPhaseList(List pricingPhases) {
            this.pricingPhases = pricingPhases;
        }
    }

    /**
     * Describes one offer of a subscription; pricingPhases and offerTags stay null until their
     * setters run.
     */
    public static class SubscriptionOfferDetails {
        public String offerToken;
        public String basePlanId;
        public PricingPhases pricingPhases;
        public List offerTags;
        public String offerId;

        public void setOfferToken(String offerToken) {
            this.offerToken = offerToken;
        }

        public void setBasePlanId(String basePlanId) {
            this.basePlanId = basePlanId;
        }

        public void setPricingPhases(PricingPhases pricingPhases) {
            this.pricingPhases = pricingPhases;
        }

        public void setOfferTags(List offerTags) {
            this.offerTags = offerTags;
        }

        public void setOfferId(String offerId) {
            this.offerId = offerId;
        }
    }

    private String description;
    private String formattedPrice;
    private String name;
    private String packageName;
    /**
     * Defaults to 0 when never set, which cannot be told apart from a real zero price.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;
    private String productId;
    private String productType;
    /**
     * The getter returns this same list reference, not a copy, so changes a caller makes to the
     * list are seen through this object.
     */
    private List<SubscriptionOfferDetails> subscriptionOfferDetailsList;
    private String title;
    /**
     * Free-form extra text; this class imposes no format on it.
     */
    private String extraInfo;

    public String getDescription() {
        return description;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetailsList() {
        return subscriptionOfferDetailsList;
    }

    public String getTitle() {
        return title;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSubscriptionOfferDetailsList(List<SubscriptionOfferDetails> subscriptionOfferDetailsList) {
        this.subscriptionOfferDetailsList = subscriptionOfferDetailsList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
