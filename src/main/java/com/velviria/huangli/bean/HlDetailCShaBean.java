/*
 * Data for one detail card, holding up to two title/content pairs as plain fields that are each
 * null until set.
 */
package com.velviria.huangli.bean;

/** A detail card with one or two title/content pairs. */
public class HlDetailCShaBean extends HlDetailBaseBean {
    private String title;
    private String content;
    /**
     * The second pair is independent of the first; a card with a single pair leaves these null.
     */
    private String twoTitle;
    private String twoContent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTwoTitle() {
        return twoTitle;
    }

    public void setTwoTitle(String twoTitle) {
        this.twoTitle = twoTitle;
    }

    public String getTwoContent() {
        return twoContent;
    }

    public void setTwoContent(String twoContent) {
        this.twoContent = twoContent;
    }
}
