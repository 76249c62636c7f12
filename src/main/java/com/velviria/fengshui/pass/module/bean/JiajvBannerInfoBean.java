package com.velviria.fengshui.pass.module.bean;

/** A banner of the home-furnishing result: its image and the internal url it opens. */
public class JiajvBannerInfoBean {
    private String img;
    private String content;
    private String icon;

    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }
}
