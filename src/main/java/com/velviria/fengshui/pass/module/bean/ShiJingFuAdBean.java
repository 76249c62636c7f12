/*
 * Carries a title, subtitle, content text, image URL and an int id for one entry, filled mostly by
 * the constructor and exposed through getters and setters; being Serializable, it can be passed on
 * through Java serialization.
 */
package com.velviria.fengshui.pass.module.bean;

import java.io.Serializable;

public class ShiJingFuAdBean implements Serializable {

    private String title;
    private String subTitle;
    private String content;
    private String imgUrl;
    private int fuId;

    /**
     * imgUrl is not a constructor argument, so it stays null until setImgUrl is called, and
     * getImgUrl returns null before then.
     */
    public ShiJingFuAdBean(String title,String subTitle,String content,int fuId){
        this.title = title;
        this.subTitle = subTitle;
        this.content = content;
        this.fuId = fuId;
    }

    public String getContent() {
        return content;
    }

    public int getFuId() {
        return fuId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFuId(int fuId) {
        this.fuId = fuId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
