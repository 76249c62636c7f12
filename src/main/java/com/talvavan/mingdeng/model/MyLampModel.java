/*
 * Serializable data holder for one lamp entry: the wish text, blessing, birthday and lunar flag,
 * the app, device, user, lamp and list ids, and the create, begin and end times. Each field is
 * read and written through a plain getter and setter pair. Every field is a String, so times and
 * flags keep whatever text they were set with, and nothing here parses, checks or defaults them. A
 * nested static bean pairs a lamp id with a god id and image.
 */
package com.talvavan.mingdeng.model;

import java.io.Serializable;

/**
 * Java serialization covers the whole object because every field is a String. No serialVersionUID
 * is declared, so the runtime derives one from the class shape, and adding or removing fields
 * changes it.
 */
public class MyLampModel implements Serializable {

    private String app_id;
    private String wish_bless;
    private String wish_content;
    private String wish_birthday;
    /**
     * Held as text like every other field; nothing here turns it into a boolean.
     */
    private String wish_islunar;
    private String device_id;
    private String user_id;
    private String lamp_id;
    private String create_time;
    private String begin_time;
    private String end_time;
    private String list_id;

    public String getApp_id() {
        return app_id;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getLamp_id() {
        return lamp_id;
    }


    public String getList_id() {
        return list_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getWish_birthday() {
        return wish_birthday;
    }

    public String getWish_bless() {
        return wish_bless;
    }

    public String getWish_content() {
        return wish_content;
    }

    public String getWish_islunar() {
        return wish_islunar;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setLamp_id(String lamp_id) {
        this.lamp_id = lamp_id;
    }



    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setWish_birthday(String wish_birthday) {
        this.wish_birthday = wish_birthday;
    }

    public void setWish_bless(String wish_bless) {
        this.wish_bless = wish_bless;
    }

    public void setWish_content(String wish_content) {
        this.wish_content = wish_content;
    }

    public void setWish_islunar(String wish_islunar) {
        this.wish_islunar = wish_islunar;
    }

    /**
     * Being static, it holds no reference to a MyLampModel and serializes on its own. Its lamp_id
     * is separate from the outer class's lamp_id field.
     */
    public static class OfferingDataBean implements Serializable {

        private String lamp_id;
        private String godid;
        private String god_image;

        public String getGod_image() {
            return god_image;
        }

        public String getGodid() {
            return godid;
        }

        public String getLamp_id() {
            return lamp_id;
        }

        public void setGod_image(String god_image) {
            this.god_image = god_image;
        }

        public void setGodid(String godid) {
            this.godid = godid;
        }

        public void setLamp_id(String lamp_id) {
            this.lamp_id = lamp_id;
        }
    }
}
