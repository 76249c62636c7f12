package com.velviria.fengshui.lib_base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The operating entries of a location (LuopanRequest.fetchOperatingInfo): each with its title, its group
 * and its extend_info JSON (an AdInfoBean: name, url, image).
 */
public class BaZaiAdBean extends Base {
    @SerializedName("data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends Base {
        @SerializedName("title")
        private String title;
        @SerializedName("group")
        private String group;
        @SerializedName("extend_info")
        private String extend_info;

        public String getTitle() {
            return title;
        }

        public String getGroup() {
            return group;
        }

        public String getExtend_info() {
            return extend_info;
        }
    }
}
