/*
 * Plain holder for one cached entry: a Long key that stays null until set, plus title, content and
 * a long time that defaults to 0. The four-argument constructor sets every field at once, while
 * the empty one leaves them for the setters.
 */
package com.velviria.huangli.bean;

// 本地缓存数据存储 类似于SP

public class CacheBean {
    //数字id值
    private Long key;
    private String title;//标题

    private String content;//内容
    private long time;//时间


    public String getContent() {
        return this.content;
    }

    public String getTitle() {
        return this.title;
    }

    public long getTime() {
        return this.time;
    }

    public Long getKey() {
        return this.key;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public CacheBean(Long key, String title, String content, long time) {
        this.key = key;
        this.title = title;
        this.content = content;
        this.time = time;
    }

    public CacheBean() {
    }
}
