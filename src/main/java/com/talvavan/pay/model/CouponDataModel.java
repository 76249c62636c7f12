/*
 * Wraps a coupon list response, where the data object carries a list of CouponModel entries; it is
 * a plain bean with no logic.
 */
package com.talvavan.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * Coupons under data.list.
 */
public class CouponDataModel implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
    /**
     * A list of coupons.
     */
    public static class DataBean implements Serializable {
        /**
         * Null when the response has no list field, so check it before iterating.
         */
        private List<CouponModel> list;

        public List<CouponModel> getList() {
            return list;
        }

        public void setList(List<CouponModel> list) {
            this.list = list;
        }
    }
}
