/*
 * Holds the same page twice, once per script. Each list is null until its setter is called. Both
 * the lists and their items are Serializable, so the whole bean can be passed in a Bundle.
 */
package com.velviria.fengshui.pass.module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Mai Lingling's yearly fortune page: its items in simplified (ch) and traditional (tw) Chinese.
 */
public class MllContentBean implements Serializable {
    /**
     * The two lists are independent. Nothing keeps their sizes or their order matched.
     */
    private List<DataBean> chData;
    private List<DataBean> twData;

    public List<DataBean> getChData() {
        return chData;
    }

    /**
     * The list reference is stored as given rather than copied, so later changes to the caller's
     * list show through here.
     */
    public void setChData(List<DataBean> chData) {
        this.chData = chData;
    }

    public List<DataBean> getTwData() {
        return twData;
    }

    public void setTwData(List<DataBean> twData) {
        this.twData = twData;
    }

    /** One item: a section title row (isShowTitle) or a subtitle with its content. */
    public static class DataBean implements Serializable {
        private String title;
        private String subtitle;
        private String content;
        /**
         * Defaults to false, which makes an item a subtitle-and-content row until it is set to
         * true.
         */
        private boolean isShowTitle;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isIsShowTitle() {
            return isShowTitle;
        }

        public void setIsShowTitle(boolean isShowTitle) {
            this.isShowTitle = isShowTitle;
        }
    }
}
