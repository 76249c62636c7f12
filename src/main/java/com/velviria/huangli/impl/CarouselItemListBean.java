/*
 * Gson model for cached carousel items: the outer class holds no fields, and each CarouselItemBean
 * maps start_at and end_at through @SerializedName and status and img by their field names, all
 * exposed read-only.
 */
package com.velviria.huangli.impl;

import com.google.gson.annotations.SerializedName;

/**
 * Carousel (ad) items of the almanac pages, as cached in JSON.
 */
public class CarouselItemListBean {

    public static class CarouselItemBean {
        @SerializedName("start_at")
        private long startAt;
        @SerializedName("end_at")
        private long endAt;
        private int status;
        private String img;

        public long getStartAt() {
            return startAt;
        }

        public long getEndAt() {
            return endAt;
        }

        public int getStatus() {
            return status;
        }

        public String getImg() {
            return img;
        }
    }
}
