/*
 * A mutable holder for one card, filled one field at a time through its setters. Every field
 * starts as null. A getter returns null for any field whose setter was never called, so the code
 * that shows a card must either set every field it reads or handle null itself.
 */
package com.velviria.fengshui.pass.module.bean;

/** One office position card of the Gongwei result: texts, luck and direction html, product image. */
public class GongweiDesc {
    private String title;
    private String titleContent;
    private String subTitle;
    private String subContent;
    private String yi;
    private String ji;
    /**
     * The luck and direction text sit in their own fields and may hold html. The setters store
     * strings exactly as given, with no parsing or trimming.
     */
    private String jixiong;
    private String fangwei;
    /**
     * imgTitle, imgSubtitle and imgUrl together describe the product image. Each is set
     * separately, so one can be filled while another stays null.
     */
    private String imgTitle;
    private String imgSubtitle;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSubContent() {
        return subContent;
    }

    public String getYi() {
        return yi;
    }

    public String getJi() {
        return ji;
    }

    public String getJixiong() {
        return jixiong;
    }

    public String getFangwei() {
        return fangwei;
    }

    public String getImgTitle() {
        return imgTitle;
    }

    public String getImgSubtitle() {
        return imgSubtitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Setting null or an empty string is accepted. Each setter overwrites any earlier value.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public void setYi(String yi) {
        this.yi = yi;
    }

    public void setJi(String ji) {
        this.ji = ji;
    }

    public void setJixiong(String jixiong) {
        this.jixiong = jixiong;
    }

    public void setFangwei(String fangwei) {
        this.fangwei = fangwei;
    }

    public void setImgTitle(String imgTitle) {
        this.imgTitle = imgTitle;
    }

    public void setImgSubtitle(String imgSubtitle) {
        this.imgSubtitle = imgSubtitle;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
