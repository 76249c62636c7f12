/*
 * Wraps a list of version strings in a single list field, which stays null until it is set.
 */
package com.talvavan.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * Version list.
 */
public class VersionListDataBean implements Serializable {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
