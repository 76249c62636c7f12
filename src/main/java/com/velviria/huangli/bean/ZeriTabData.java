/*
 * Read-only model of date-selection categories. The outer class has no members of its own. Each
 * CategoryBean holds a title and its entries, and each entry has a title and a target string.
 */
package com.velviria.huangli.bean;

import java.util.List;

public class ZeriTabData {

    public static class CategoryBean {
        private String title;
        private List<DataBean> data;

        public String getTitle() {
            return title;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String target;
            private String title;

            public String getTarget() {
                return target;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
