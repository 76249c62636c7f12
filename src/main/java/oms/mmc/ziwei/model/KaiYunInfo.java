/*
 * Holds three strings, name, title and content, each with a getter and a setter and null until
 * set. Because it is Serializable, it can be put in an Intent extra or a Bundle.
 */
package oms.mmc.ziwei.model;

import java.io.Serializable;

/**
 * 开运方法: one "kaiyun" entry (name, title, content) read by KaiYunFangFaAdapter.
 */
public class KaiYunInfo implements Serializable {
    private String name;
    private String title;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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
}
