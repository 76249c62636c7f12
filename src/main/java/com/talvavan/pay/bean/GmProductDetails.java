/*
 * Serializable bean holding a copy of a billing product. It keeps the top-level description, ids,
 * type and one-time price. It also holds a list of subscription offers, and each offer holds a
 * PricingPhases wrapper around an ordered list of PricingPhase entries. ProductDetailsParseUtil
 * fills it through the setters. Outer fields have getters. For offers, only the pricing phases can
 * be read back. For a phase, only the amount and formatted price are exposed. Every nested type is
 * Serializable, so the whole graph can be put into a Bundle or Intent.
 */
package com.talvavan.pay.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

/**
 * Setters only store references. Lists passed in are kept as given, and getters return those same
 * lists.
 */
public class GmProductDetails implements Serializable {
    private String description;
    private String formattedPrice;
    private String name;
    private String packageName;
    /**
     * Millionths of the currency unit. It stays 0 when the product had no one-time offer, so 0
     * cannot be read as "free" without checking the product type.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;
    private String productId;
    private String productType;
    /**
     * Null unless the source product had subscription offers. When set, its order matches the
     * source list.
     */
    private List<SubscriptionOfferDetails> subscriptionOfferDetailsList;
    private String title;
    /**
     * Kept as the raw string from the billing product; this bean does not parse it.
     */
    private String extraData;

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

    /**
     * Returns the stored list itself, or null when no subscription offers were copied.
     */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetailsList() {
        return subscriptionOfferDetailsList;
    }

    public String getTitle() {
        return title;
    }

    public String getExtraData() {
        return extraData;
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

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Only the amount and formatted price can be read back.
     */
    public static class PricingPhase implements Serializable {
        private String priceCurrencyCode;
        private long priceAmountMicros;
        private String formattedPrice;
        /**
         * Holds the billing period string exactly as copied from the billing library phase; it is
         * not parsed here.
         */
        private String billingPeriod;
        /**
         * Number of billing cycles for this phase, as copied from the source.
         */
        private int billingCycleCount;
        /**
         * Stored as the raw int recurrence mode from the billing library, with no mapping applied.
         */
        private int recurrenceMode;

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public void setBillingCycleCount(int billingCycleCount) {
            this.billingCycleCount = billingCycleCount;
        }

        public void setBillingPeriod(String billingPeriod) {
            this.billingPeriod = billingPeriod;
        }

        public void setPriceCurrencyCode(String priceCurrencyCode) {
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public void setPriceAmountMicros(long priceAmountMicros) {
            this.priceAmountMicros = priceAmountMicros;
        }

        public void setFormattedPrice(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public void setRecurrenceMode(int recurrenceMode) {
            this.recurrenceMode = recurrenceMode;
        }
    }

    /**
     * Serializable, like the other nested types, so a GmProductDetails that holds offers can be
     * serialized.
     */
    public static class PricingPhases implements Serializable {
        /**
         * Phases are held in the order the offer bills them.
         */
        private List<PricingPhase> pricingPhaseList;

        @NonNull
        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }

        public void setPricingPhaseList(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }
    }

    public static class SubscriptionOfferDetails implements Serializable {
        /**
         * Holds the token string copied from the source offer. No getter reads it back.
         */
        private String offerToken;
        /**
         * May be null, as the annotation on this field and on its setter allows.
         */
        @Nullable
        private String offerId;
        private String basePlanId;
        /**
         * Stays null when the source offer had no pricing phases, so getPricingPhases can return
         * null.
         */
        private PricingPhases pricingPhases;
        /**
         * The tag list is stored exactly as passed to setOfferTags.
         */
        private List<String> offerTags;

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }

        public void setOfferToken(String offerToken) {
            this.offerToken = offerToken;
        }

        public void setOfferId(@Nullable String offerId) {
            this.offerId = offerId;
        }

        public void setOfferTags(List<String> offerTags) {
            this.offerTags = offerTags;
        }

        public void setBasePlanId(String basePlanId) {
            this.basePlanId = basePlanId;
        }

        public void setPricingPhases(PricingPhases pricingPhases) {
            this.pricingPhases = pricingPhases;
        }
    }
}
