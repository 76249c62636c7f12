/*
 * Describes a payment channel offered for an order: its id, mark, display name, icon, description,
 * an optional tip and an optional price adjustment. Only the id and the adjustment type have
 * setters, so the other values come from deserialization.
 */
package com.talvavan.pay.model;

import java.io.Serializable;

/**
 * A pay channel of the app: mark (alipay_app, wechat_app, google_iap...), name, icon, tip and price adjustment.
 */
public class PayChannelModel implements Serializable {
    private String id;
    private String mark;
    private String name;
    private String iconUrl;
    private String description;
    /**
     * Null when the response omits the tip.
     */
    private Tip payTip;
    /**
     * Null when the channel carries no adjustment.
     */
    private PriceAdjustment adjustment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMark() {
        return mark;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public Tip getPayTip() {
        return payTip;
    }

    public PriceAdjustment getAdjustment() {
        return adjustment;
    }
    /**
     * Recommend tip of a channel.
     */
    public static class Tip implements Serializable {
        private String title;
        private String info;

        public String getTitle() {
            return title;
        }

        public String getInfo() {
            return info;
        }
    }
    /**
     * Price adjustment of a channel: random, discount or save.
     */
    public static class PriceAdjustment implements Serializable {
        private String type;
        /**
         * Primitive float, so an absent amount reads as 0; its meaning follows type, which this
         * class does not interpret.
         */
        private float amount;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public float getAmount() {
            return amount;
        }
    }
}
