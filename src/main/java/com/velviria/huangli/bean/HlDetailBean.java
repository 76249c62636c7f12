/*
 * Data for one detail card: a list of chip titles and a list of serializable title/content
 * entries. Both lists are kept as passed in and are null until set.
 */
package com.velviria.huangli.bean;

import java.io.Serializable;
import java.util.List;

/** A detail card: chips (titleList) and their explanations (contentList). */
public class HlDetailBean extends HlDetailBaseBean {
    private List<String> titleList;
    private List<BottomBean> contentList;

    public List<String> getTitleList() {
        return titleList;
    }

    public void setTitleList(List<String> titleList) {
        this.titleList = titleList;
    }

    public List<BottomBean> getContentList() {
        return contentList;
    }

    public void setContentList(List<BottomBean> contentList) {
        this.contentList = contentList;
    }

    /**
     * Serializable on its own, so an entry can be put into a Bundle or written to a stream apart
     * from its card.
     */
    public static class BottomBean implements Serializable {
        private String title;
        private String content;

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
}
