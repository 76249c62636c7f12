package com.velviria.fengshui.pass.order.model;

import java.io.Serializable;

/**
 * One tab of the order and record lists: its id (bazi, ziwei, fengshui, online, fangwei_record...)
 * and its title; handed to the tab's fragment as the "ext_data" argument.
 */
public class FslpCategoryModel implements Serializable {
    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
