/*
 * Read-only holder for the four text fields of a saved wish; each has a getter and is null when
 * unset.
 */
package com.talvavan.mingdeng.model;

import java.io.Serializable;

/**
 * The wish saved on a lit lamp.
 */
public class LampDetailWish implements Serializable {
    private String list_id;
    private String wish_bless;
    private String wish_birthday;
    private String wish_content;

    public String getList_id() {
        return list_id;
    }

    public String getWish_bless() {
        return wish_bless;
    }

    public String getWish_birthday() {
        return wish_birthday;
    }

    public String getWish_content() {
        return wish_content;
    }
}
