/*
 * One tab, fixed at construction: a tag, a display name and the ZeriType events it lists. The list
 * is the caller's own object, not a copy.
 */
package com.velviria.huangli.bean;

import java.util.List;

public class ZeriTabInfo {
    private final String tag;
    private final String name;
    private final List<ZeriType> zeriTypeList;

    public ZeriTabInfo(String tag, String name, List<ZeriType> zeriTypeList) {
        this.tag = tag;
        this.name = name;
        this.zeriTypeList = zeriTypeList;
    }

    public String getName() {
        return name;
    }

    public List<ZeriType> getZeriTypeList() {
        return zeriTypeList;
    }
}
