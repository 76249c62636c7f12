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

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public String getWish_bless() {
        return wish_bless;
    }

    public void setWish_bless(String wish_bless) {
        this.wish_bless = wish_bless;
    }

    public String getWish_birthday() {
        return wish_birthday;
    }

    public void setWish_birthday(String wish_birthday) {
        this.wish_birthday = wish_birthday;
    }

    public String getWish_content() {
        return wish_content;
    }

    public void setWish_content(String wish_content) {
        this.wish_content = wish_content;
    }
}
