/*
 * Holds one list row whose four values are fixed in the constructor and exposed only through
 * getters, so nothing can change them afterwards.
 */
package com.velviria.huangli.bean;

/**
 * 商品
 */
public class LuoPanBuyBena {
    private String key;//商品名
    private String value;//商品图片
    private int type;//0:标题、1:商品
    private String note;

    public LuoPanBuyBena(String key, String value, int type, String note) {
        this.key = key;
        this.value = value;
        this.type = type;
        this.note = note;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public String getNote() {
        return note;
    }

    public String getKey() {
        return key;
    }
}
