/*
 * An immutable, serializable title/detail pair fixed at construction.
 */
package com.velviria.huangli.bean;

import java.io.Serializable;

public class ZeriDetailItemData implements Serializable {
    private final String title;
    private final String detail;

    public ZeriDetailItemData(String title, String detail) {
        this.title = title;
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
