/*
 * Plain data holder pairing a string key with a list of entries, each entry carrying three
 * strings. Both classes offer a no-argument constructor with setters as well as an all-fields
 * constructor, and their toString methods print every field, the outer one printing the list
 * through each entry's own toString.
 */
package oms.mmc.fortunetelling.independent.ziwei.bean;

import java.util.List;

public class FuXingBean {

    private String key;
    /**
     * Holds the very list passed to the constructor or setter, not a copy, so later changes to
     * that list show through getmContents; it stays null until one of them sets it.
     */
    private List<FuXingData> mContents;

    public FuXingBean() {
    }

    public String getKey() {
        return key;
    }

    public List<FuXingData> getmContents() {
        return mContents;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setmContents(List<FuXingData> mContents) {
        this.mContents = mContents;
    }

    @Override
    public String toString() {
        return "FuXingBean{" +
                "key='" + key + '\'' +
                ", mContents=" + mContents +
                '}';
    }

    public FuXingBean(String key, List<FuXingData> mContents) {
        this.key = key;
        this.mContents = mContents;
    }


    public static class FuXingData {

        private String fuxing;
        private String title;
        private String content;

        public FuXingData() {
        }


        public String getContent() {
            return content;
        }

        public String getFuxing() {
            return fuxing;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFuxing(String fuxing) {
            this.fuxing = fuxing;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "FuXingData{" +
                    "fuxing='" + fuxing + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }

        public FuXingData(String fuxing, String title, String content) {
            this.fuxing = fuxing;
            this.title = title;
            this.content = content;
        }
    }
}
