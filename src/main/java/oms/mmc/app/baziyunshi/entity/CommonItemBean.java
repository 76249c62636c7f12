/*
 * Pairs a title with a content string for one list item, built either empty or with both values at
 * once.
 */
package oms.mmc.app.baziyunshi.entity;

/**
 * 条目的实体类
 *
 */
public class CommonItemBean {

    private String title;
    private String content;

    /**
     * Leaves both fields null until the setters run.
     */
    public CommonItemBean() {
    }

    public CommonItemBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Output is prefixed CommonFragmentItemBean, with keys mTitle and mContent quoting each
        // value.
        return "CommonFragmentItemBean{" +
                "mTitle='" + title + '\'' +
                ", mContent='" + content + '\'' +
                '}';
    }
}
