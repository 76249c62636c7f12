/*
 * Holds a serializable list of item records together with a count and a visibility flag. The item
 * class keeps string fields only, and only umengKey is renamed for JSON, through
 * @SerializedName("umeng_key").
 */
package com.velviria.fengshui.pass.module.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LunBoBean implements Serializable {

    private List<DataBean> data;
    /**
     * maxCount defaults to 0 and isShow to false until set; nothing here limits the size of data
     * to maxCount.
     */
    private int maxCount;
    private boolean isShow;

    public List<DataBean> getData() {
        return data;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * isIsShow and isShow read the same field, and setIsShow and setShow both write it, so either
     * naming style sees the same value.
     */
    public boolean isIsShow() {
        return isShow;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * All nine fields are strings, including id and type, so comparisons on them are text
     * comparisons.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String imgUrl;
        private String moduleName;
        private String web;
        /**
         * This data is a String inside each item and has no connection to the outer List<DataBean>
         * data field of the same name.
         */
        private String data;
        private String title;
        private String type;
        private String actionUrl;
        /**
         * Gson reads and writes this field under the key "umeng_key"; under Gson's default naming,
         * every other field uses its own name as the key.
         */
        @SerializedName("umeng_key")
        private String umengKey;

        public String getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getModuleName() {
            return moduleName;
        }

        public String getWeb() {
            return web;
        }

        public String getTitle() {
            return title;
        }

        public String getData() {
            return data;
        }

        public String getType() {
            return type;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        public String getUmengKey() {
            return umengKey;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public void setWeb(String web) {
            this.web = web;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }

        public void setUmengKey(String umengKey) {
            this.umengKey = umengKey;
        }
    }


}
