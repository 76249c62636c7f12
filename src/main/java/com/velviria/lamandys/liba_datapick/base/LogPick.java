/*
 * Base holder for record properties: one ArrayMap per instance, returned directly so that
 * subclasses can pad and serialize it in place.
 */
package com.velviria.lamandys.liba_datapick.base;

import androidx.collection.ArrayMap;

/**
 * 数据实体基类
 */
public class LogPick {

    private ArrayMap<String, String> properties = new ArrayMap<>();

    public ArrayMap<String, String> getProperties() {
        return properties;
    }

    /**添加属性*/
    public void addProperty(String key, String value) {
        properties.put(key, value);
    }
}
