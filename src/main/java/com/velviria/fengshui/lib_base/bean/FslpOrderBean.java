/*
 * Models one page of order results: a pager block with paging counters and a list of order rows,
 * each field bound by Gson to the key in its @SerializedName. The outer class and both nested
 * static classes extend Base and each declares its own serialVersionUID. Nothing here computes or
 * checks paging. Values stay exactly as received and getters return the stored references.
 */
package com.velviria.fengshui.lib_base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FslpOrderBean extends Base {

    private static final long serialVersionUID = -6050755587186638185L;

    @SerializedName("pager")
    private PagerBean       pager;
    /**
     * The getter returns this list itself, not a copy, so callers that add or remove rows change
     * the bean. It is null when the key is missing.
     */
    @SerializedName("list")
    private List<ListBean> list;

    public PagerBean getPager() {
        return pager;
    }

    public void setPager(PagerBean pager) {
        this.pager = pager;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }




    /**
     * The four counters are independent ints. total_page is not derived from total and per_page
     * here, so with total 45 and per_page 20 it holds whatever the JSON sent, not a computed 3,
     * and a missing key leaves 0.
     */
    public static class PagerBean extends Base {

        private static final long serialVersionUID = -5216305504675305374L;

        @SerializedName("current")
        private int current;
        @SerializedName("per_page")
        private int per_page;
        @SerializedName("total")
        private int total;
        @SerializedName("total_page")
        private int total_page;

        public int getCurrent() {
            return current;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public int getPer_page() {
            return per_page;
        }

        public void setPer_page(int per_page) {
            this.per_page = per_page;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }


    }

    public static class ListBean extends Base {

        private static final long serialVersionUID = 657892334707306270L;

        @SerializedName("order_id")
        private String order_id;
        /**
         * Kept as the raw JSON string; no date parsing or format check happens in this bean.
         */
        @SerializedName("pay_time")
        private String pay_time;
        @SerializedName("subject")
        private String subject;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }


    }
}
