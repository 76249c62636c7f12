/*
 * Holds one page of records from the server: a list typed by T, plus meta whose nested page model
 * carries the page number and the page count. The classes nest as list, meta and meta.page.
 */
package com.talvavan.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of records from the pay server: the list and its paging meta.
 */
public class ResultModel<T> implements Serializable {
    /**
     * The element type is fixed by the caller's type argument; the list stays null until it is
     * set.
     */
    private List<T> list;
    private MetaModel meta;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public MetaModel getMeta() {
        return meta;
    }
    /**
     * Paging of a list.
     */
    public static class MetaModel implements Serializable {
        private PageModel page;

        public PageModel getPage() {
            return page;
        }

        public void setPage(PageModel page) {
            this.page = page;
        }
        /**
         * Page numbers of a list.
         */
        public static class PageModel implements Serializable {
            /**
             * These are primitives, so an absent value reads as 0, not null. A totalPage of 0
             * cannot be told apart from a missing one.
             */
            private int page;
            private int perPage;
            private int totalPage;
            private int total;

            public int getPage() {
                return page;
            }

            public void setPage(int page) {
                this.page = page;
            }

            public int getTotalPage() {
                return totalPage;
            }
        }
    }
}
