package com.velviria.fengshui.pass.module.bean;

/** A recommended-service card of the office result: title, subtitle and drawable. */
public class TuijianBean {
    private String title;
    private String subTitle;
    private int img;

    public TuijianBean(String title, String subTitle, int img) {
        this.title = title;
        this.subTitle = subTitle;
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getImg() {
        return img;
    }
}
